// Stand-in for Minecraft's PathNavigation: each tick the mob steps straight toward its goal point or entity.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob; private Vec3 point; private Entity follow; private double speed;
    public PathNavigation(Mob mob) { this.mob = mob; }
    /**
     * Always returns true, unlike Minecraft, which returns false when no path can be found.
     */
    public boolean moveTo(double x, double y, double z, double speed) { point = new Vec3(x, y, z); follow = null; this.speed = speed; return true; }
    public boolean moveTo(Entity entity, double speed) { follow = entity; point = null; this.speed = speed; return true; }
    public void stop() { point = null; follow = null; }
    public void tick() {
        Vec3 goal = follow != null ? follow.position() : point;
        if (goal == null) return;
        Vec3 delta = new Vec3(goal.x - mob.getX(), 0, goal.z - mob.getZ()); double step = .25 * speed;
        if (delta.length() > step) { Vec3 next = mob.position().add(delta.normalize().scale(step)); mob.setPos(next.x, next.y, next.z); }
        else { mob.setPos(goal.x, mob.getY(), goal.z); point = null; }
    }
}
