// Stand-in for Minecraft's Blocks: the blocks the mod and its scenes use, registered under their vanilla ids.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class Blocks {
    /**
     * Campfires and cactus count as solid full cubes here, though Minecraft gives them smaller
     * shapes.
     */
    public static final Block AIR = reg("air", false, 0), STONE = reg("stone", true, 1.5F), DIRT = reg("dirt", true, .5F),
        GRASS_BLOCK = reg("grass_block", true, .6F), SAND = reg("sand", true, .5F), GRAVEL = reg("gravel", true, .6F),
        PACKED_ICE = reg("packed_ice", true, .5F), FIRE = reg("fire", false, 0), SOUL_FIRE = reg("soul_fire", false, 0),
        WITHER_ROSE = reg("wither_rose", false, 0), MAGMA_BLOCK = reg("magma_block", true, .5F), CAMPFIRE = reg("campfire", true, 2),
        SOUL_CAMPFIRE = reg("soul_campfire", true, 2), CACTUS = reg("cactus", true, .4F), NETHER_PORTAL = reg("nether_portal", false, -1),
        BEDROCK = reg("bedrock", true, -1), OBSIDIAN = reg("obsidian", true, 50),
        WATER = reg("water", new Block(false, 100, false, Fluid.WATER)), CHEST = reg("chest", new Block(true, 2.5F, true, Fluid.EMPTY)),
        WHEAT = reg("wheat", new CropBlock());
    private static Block reg(String id, boolean solid, float destroySpeed) { return reg(id, new Block(solid, destroySpeed, false, Fluid.EMPTY)); }
    private static Block reg(String id, Block block) { block.id = ResourceLocation.withDefaultNamespace(id); return Registry.of(Registries.BLOCK).register(block.id, block); }
    private Blocks() {}
}
