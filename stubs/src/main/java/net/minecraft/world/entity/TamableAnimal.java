// Stand-in for Minecraft's TamableAnimal: tame once it has an owner.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private UUID owner;
    protected TamableAnimal(EntityType<?> type, Level level, float maxHealth) { super(type, level, maxHealth); }
    /**
     * Tame whenever an owner is set; the game keeps a separate tame flag.
     */
    public boolean isTame() { return owner != null; }
    public void setOwnerUUID(UUID owner) { this.owner = owner; }
    @Override public LivingEntity getOwner() { return owner != null && level() instanceof ServerLevel level && level.getEntity(owner) instanceof LivingEntity living ? living : null; }
}
