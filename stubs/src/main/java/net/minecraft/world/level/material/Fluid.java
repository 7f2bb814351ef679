// Stand-in for Minecraft's Fluid: a fluid kind with its id.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;

public record Fluid(ResourceLocation id) {
    public static final Fluid EMPTY = new Fluid(ResourceLocation.withDefaultNamespace("empty")), WATER = new Fluid(ResourceLocation.withDefaultNamespace("water"));
}
