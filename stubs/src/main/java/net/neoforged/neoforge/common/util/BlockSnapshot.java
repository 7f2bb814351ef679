// Stand-in for NeoForge's BlockSnapshot: a level position and the state it held.
package net.neoforged.neoforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSnapshot {
    private final Level level; private final BlockPos pos; private final BlockState state;
    private BlockSnapshot(Level level, BlockPos pos) { this.level = level; this.pos = pos; state = level.getBlockState(pos); }
    public static BlockSnapshot create(ResourceKey<Level> dimension, Level level, BlockPos pos) { return new BlockSnapshot(level, pos); }
    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }
}
