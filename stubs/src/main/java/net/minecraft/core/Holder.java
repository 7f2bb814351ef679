// Stand-in for Minecraft's Holder: a registered value with its id.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();
    ResourceLocation id();
    default boolean is(TagKey<T> tag) { return tag.contains(id()); }
    record Reference<T>(ResourceLocation id, T value) implements Holder<T> {
        public static <T> Reference<T> of(String path, T value) { return new Reference<>(ResourceLocation.withDefaultNamespace(path), value); }
    }
}
