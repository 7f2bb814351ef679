// Stand-in for NeoForge's EntityTeleportEvent: where an entity is and where it would go; cancellable, its target changeable.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.ICancellableEvent;

public class EntityTeleportEvent extends EntityEvent implements ICancellableEvent {
    private double targetX, targetY, targetZ;
    public EntityTeleportEvent(Entity entity, double targetX, double targetY, double targetZ) { super(entity); this.targetX = targetX; this.targetY = targetY; this.targetZ = targetZ; }
    public Vec3 getTarget() { return new Vec3(targetX, targetY, targetZ); }
    /**
     * This reads the entity's position at the time of the call, whereas NeoForge records it when
     * the event is created.
     */
    public Vec3 getPrev() { return getEntity().position(); }
    public void setTargetX(double x) { targetX = x; } public void setTargetY(double y) { targetY = y; } public void setTargetZ(double z) { targetZ = z; }
    public static class TeleportCommand extends EntityTeleportEvent { public TeleportCommand(Entity e, double x, double y, double z) { super(e, x, y, z); } }
    public static class SpreadPlayersCommand extends EntityTeleportEvent { public SpreadPlayersCommand(Entity e, double x, double y, double z) { super(e, x, y, z); } }
}
