// Stand-in for Minecraft's VoxelShape: a block's collision shape is full or empty.
package net.minecraft.world.phys.shapes;

public record VoxelShape(boolean isEmpty) {
    public static final VoxelShape EMPTY = new VoxelShape(true), BLOCK = new VoxelShape(false);
}
