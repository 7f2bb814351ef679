// Stand-in for Minecraft's DefaultRandomPos: a random spot on the far side from a point, within the given reach.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    /**
     * Never returns null and ignores vertical reach and terrain, while Minecraft's version can
     * return null when no spot is found.
     */
    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 away) {
        var random = mob.level().random;
        Vec3 direction = new Vec3(mob.getX() - away.x, 0, mob.getZ() - away.z).normalize();
        if (direction == Vec3.ZERO) direction = new Vec3(random.nextDouble() - .5, 0, random.nextDouble() - .5).normalize();
        double angle = (random.nextDouble() - .5) * Math.PI / 2, distance = horizontal * (.5 + .5 * random.nextDouble());
        Vec3 turned = new Vec3(direction.x * Math.cos(angle) - direction.z * Math.sin(angle), 0, direction.x * Math.sin(angle) + direction.z * Math.cos(angle));
        return mob.position().add(turned.scale(distance));
    }
    private DefaultRandomPos() {}
}
