// Stand-in for Minecraft's NeutralMob: a mob with remembered anger.
package net.minecraft.world.entity;

import java.util.UUID;

public interface NeutralMob {
    int getRemainingPersistentAngerTime();
    void setRemainingPersistentAngerTime(int ticks);
    UUID getPersistentAngerTarget();
    void setPersistentAngerTarget(UUID target);
}
