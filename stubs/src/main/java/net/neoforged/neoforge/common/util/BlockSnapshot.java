// Stand-in for NeoForge's BlockSnapshot: a level position.
package net.neoforged.neoforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class BlockSnapshot {
    private final Level level; private final BlockPos pos;
    private BlockSnapshot(Level level, BlockPos pos) { this.level = level; this.pos = pos; }
    /**
     * The dimension is dropped and no block state is kept, unlike NeoForge.
     */
    public static BlockSnapshot create(ResourceKey<Level> dimension, Level level, BlockPos pos) { return new BlockSnapshot(level, pos); }
    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
}
