// Stand-in for Minecraft's BlockState: a block and, for crops, its age.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Only Blocks.AIR counts as air and shapes are full or empty here; in Minecraft cave air also
 * counts and shapes vary per state.
 */
public final class BlockState {
    private final Block block; private final int age;
    public BlockState(Block block, int age) { this.block = block; this.age = age; }
    public Block getBlock() { return block; }
    public int getAge() { return age; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return tag.contains(block.id()); }
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean hasBlockEntity() { return block.blockEntity; }
    public FluidState getFluidState() { return new FluidState(block.fluid); }
    public float getDestroySpeed(Level level, BlockPos pos) { return block.destroySpeed; }
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) { return block.solid; }
    public VoxelShape getCollisionShape(Level level, BlockPos pos) { return block.solid ? VoxelShape.BLOCK : VoxelShape.EMPTY; }
    @Override public String toString() { return age == 0 ? block.toString() : block + "[age=" + age + "]"; }
}
