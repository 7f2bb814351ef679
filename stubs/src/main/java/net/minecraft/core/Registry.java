// Stand-in for Minecraft's registries: one map of ids to values per registry key.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registry<T> implements HolderLookup.RegistryLookup<T> {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new LinkedHashMap<>();
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();
    /**
     * Any key yields a registry on first use, unlike Minecraft's fixed set.
     */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> of(ResourceKey<? extends Registry<? extends T>> key) { return (Registry<T>) ALL.computeIfAbsent(key, k -> new Registry<>()); }
    public <V extends T> V register(ResourceLocation id, V value) { if (values.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate id " + id); return value; }
    public T get(ResourceLocation id) { return values.get(id); }
    @Override public T getValue(ResourceLocation id) { T value = values.get(id); if (value == null) throw new IllegalStateException("Missing " + id); return value; }
}
