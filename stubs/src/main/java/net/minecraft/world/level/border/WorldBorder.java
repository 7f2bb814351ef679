// Stand-in for Minecraft's WorldBorder: a square around 0,0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/**
 * Fixed size and center, unlike Minecraft's movable border.
 */
public class WorldBorder {
    private final double size = 5.9999968E7;
    public boolean isWithinBounds(BlockPos pos) { return isWithinBounds(new AABB(pos)); }
    public boolean isWithinBounds(AABB box) { return box.maxX > -size / 2 && box.minX < size / 2 && box.maxZ > -size / 2 && box.minZ < size / 2; }
}
