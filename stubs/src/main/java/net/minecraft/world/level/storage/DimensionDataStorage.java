// Stand-in for Minecraft's DimensionDataStorage: saved data by name, written to tags when the level saves.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};
    private final Map<String, SavedData> loaded = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) loaded.computeIfAbsent(name, n -> saved.containsKey(n) ? factory.deserializer().apply(saved.get(n), REGISTRIES) : factory.constructor().get());
    }
    /** Saves every loaded entry and closes it, as when the level is saved and unloaded; the next look-up loads it back. */
    public void save() {
        loaded.forEach((name, data) -> saved.put(name, data.save(new CompoundTag(), REGISTRIES)));
        loaded.clear();
    }
}
