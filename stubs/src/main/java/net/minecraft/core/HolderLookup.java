// Stand-in for Minecraft's HolderLookup: registry look-ups handed to saved data.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface HolderLookup {
    interface RegistryLookup<T> { T getValue(ResourceLocation id); }
    interface Provider { default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) { return Registry.of(key); } }
}
