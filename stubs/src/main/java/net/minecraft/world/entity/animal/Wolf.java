// Stand-in for Minecraft's Wolf: a neutral tamable animal that remembers anger.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal implements NeutralMob {
    private int angerTime; private UUID angerTarget;
    public Wolf(Level level) { super(EntityType.WOLF, level, 8); defineAttribute(Attributes.ATTACK_DAMAGE, 4); }
    @Override public int getRemainingPersistentAngerTime() { return angerTime; }
    @Override public void setRemainingPersistentAngerTime(int ticks) { angerTime = ticks; }
    @Override public UUID getPersistentAngerTarget() { return angerTarget; }
    @Override public void setPersistentAngerTarget(UUID target) { angerTarget = target; }
    @Override public void tick() { super.tick(); if (angerTime > 0) angerTime--; }
}
