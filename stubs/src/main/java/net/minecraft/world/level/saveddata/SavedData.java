// Stand-in for Minecraft's SavedData: data saved with a level.
package net.minecraft.world.level.saveddata;

import java.util.function.BiFunction;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    public record Factory<T extends SavedData>(Supplier<T> constructor, BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer) {}
    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);
    /** Every loaded entry is saved when the level saves, so nothing needs marking. */
    public void setDirty() {}
}
