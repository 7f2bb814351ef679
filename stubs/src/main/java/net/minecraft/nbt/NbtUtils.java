// Stand-in for Minecraft's NbtUtils: block states to and from tags.
package net.minecraft.nbt;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {
    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        // Age is written for every block at the top level, not under the game's Properties tag.
        tag.putString("Name", state.getBlock().id().toString()); tag.putInt("age", state.getAge());
        return tag;
    }
    public static BlockState readBlockState(HolderLookup.RegistryLookup<Block> blocks, CompoundTag tag) {
        Block block = blocks.getValue(ResourceLocation.parse(tag.getString("Name")));
        return block instanceof CropBlock crop ? crop.getStateForAge(tag.getInt("age")) : block.defaultBlockState();
    }
    private NbtUtils() {}
}
