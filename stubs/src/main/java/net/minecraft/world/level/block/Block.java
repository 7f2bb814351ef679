// Stand-in for Minecraft's Block: solid (full collision and sturdy faces) or not, hardness, block entity and fluid.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public class Block {
    ResourceLocation id;
    public final boolean solid, blockEntity; public final float destroySpeed; public final Fluid fluid;
    private final BlockState defaultState = new BlockState(this, 0);
    public Block(boolean solid, float destroySpeed, boolean blockEntity, Fluid fluid) { this.solid = solid; this.destroySpeed = destroySpeed; this.blockEntity = blockEntity; this.fluid = fluid; }
    public ResourceLocation id() { return id; }
    public BlockState defaultBlockState() { return defaultState; }
    @Override public String toString() { return id.toString(); }
}
