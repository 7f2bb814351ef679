// Stand-in for Minecraft's BlockPos: an immutable block position.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.Vec3;

public record BlockPos(int getX, int getY, int getZ) {
    public static BlockPos containing(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public static BlockPos containing(Vec3 v) { return containing(v.x, v.y, v.z); }
    public BlockPos offset(int x, int y, int z) { return new BlockPos(getX + x, getY + y, getZ + z); }
    public BlockPos relative(Direction d) { return offset(d.x, d.y, d.z); }
    public BlockPos above() { return offset(0, 1, 0); }
    public BlockPos below() { return offset(0, -1, 0); }
    public BlockPos immutable() { return this; }
    public double distSqr(BlockPos o) { double x = getX - o.getX, y = getY - o.getY, z = getZ - o.getZ; return x * x + y * y + z * z; }
    public long asLong() { return ((long) getX & 0x3FFFFFF) << 38 | ((long) getZ & 0x3FFFFFF) << 12 | getY & 0xFFF; }
    public static BlockPos of(long v) { return new BlockPos((int) (v >> 38), (int) (v << 52 >> 52), (int) (v << 26 >> 38)); }
    /**
     * Returns separate positions with z changing fastest, whereas Minecraft yields one reused
     * mutable position with x changing fastest.
     */
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        List<BlockPos> all = new ArrayList<>();
        for (int x = Math.min(a.getX, b.getX); x <= Math.max(a.getX, b.getX); x++) for (int y = Math.min(a.getY, b.getY); y <= Math.max(a.getY, b.getY); y++)
            for (int z = Math.min(a.getZ, b.getZ); z <= Math.max(a.getZ, b.getZ); z++) all.add(new BlockPos(x, y, z));
        return all;
    }
}
