// Stand-in for Minecraft's PistonStructureResolver: the line of blocks a piston at pos would push, up to 12; non-solid ones are destroyed.
package net.minecraft.world.level.block.piston;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class PistonStructureResolver {
    private final Level level; private final BlockPos piston; private final Direction direction;
    private final List<BlockPos> toPush = new ArrayList<>(), toDestroy = new ArrayList<>();
    public PistonStructureResolver(Level level, BlockPos piston, Direction direction) { this.level = level; this.piston = piston; this.direction = direction; }
    public boolean resolve() {
        toPush.clear(); toDestroy.clear();
        for (BlockPos pos = piston.relative(direction); ; pos = pos.relative(direction)) {
            var state = level.getBlockState(pos);
            if (state.isAir()) return true;
            // Only unbreakable blocks stop the push, while Minecraft also refuses obsidian and
            // blocks with block entities, such as chests.
            if (state.getDestroySpeed(level, pos) < 0) return false;
            if (!state.getBlock().solid) { toDestroy.add(pos); return true; }
            if (toPush.size() == 12) return false;
            toPush.add(pos);
        }
    }
    public List<BlockPos> getToPush() { return toPush; }
    public List<BlockPos> getToDestroy() { return toDestroy; }
}
