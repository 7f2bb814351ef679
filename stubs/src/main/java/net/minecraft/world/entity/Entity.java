// Stand-in for Minecraft's Entity: position, box, look, team, riding, persistent data.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type; private final Level level; private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO; private float yRot, xRot;
    private Entity vehicle, passenger; private boolean removed;
    /** Entities on the same team are allies. */
    public String team;
    public float fallDistance;
    protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public CompoundTag getPersistentData() { return persistentData; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; } public double getY() { return position.y; } public double getZ() { return position.z; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public float getBbWidth() { return type.width(); }
    public AABB getBoundingBox() { double w = getBbWidth() / 2; return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + type.height(), getZ() + w); }
    public Vec3 getEyePosition() { return position.add(0, type.height() * .85, 0); }
    public boolean isAlive() { return !removed; }
    public void discard() { removed = true; level.removeEntity(this); }
    public boolean isSpectator() { return false; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return passenger != null; }
    /**
     * Keeps a single passenger and makes no checks; in the game riding can be refused and a
     * vehicle may carry several passengers.
     */
    public void startRiding(Entity mount) { vehicle = mount; mount.passenger = this; }
    public boolean isAlliedTo(Entity other) { return team != null && team.equals(other.team); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    /** Degrees, as in the game: yaw 0 looks south (+z), pitch 90 looks down. */
    public void setYRot(float yaw) { yRot = yaw; } public void setXRot(float pitch) { xRot = pitch; }
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    public void lookAt(Vec3 point) {
        Vec3 d = point.subtract(getEyePosition());
        setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z))); setXRot((float) Math.toDegrees(-Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
    }
    public float distanceTo(Entity other) { return (float) position.distanceTo(other.position); }
    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }
    public DamageSources damageSources() { return new DamageSources(); }
    /**
     * Nothing happens here, so setDeltaMovement alone never changes the position, unlike living
     * entities in the game.
     */
    public void tick() {}
}
