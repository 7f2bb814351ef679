// Stand-in for Minecraft's CompoundTag: named values (numbers, UUIDs and nested tags).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();
    @Override public byte getId() { return 10; }
    public void putInt(String key, int v) { values.put(key, v); }
    public void putLong(String key, long v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public void putString(String key, String v) { values.put(key, v); }
    public void putUUID(String key, UUID v) { values.put(key, v); }
    public Tag put(String key, Tag v) { values.put(key, v); return v; }
    /**
     * Only a value stored by putInt is read back; any other number type gives 0, unlike the game,
     * which converts any numeric tag.
     */
    public int getInt(String key) { return values.get(key) instanceof Integer v ? v : 0; }
    public long getLong(String key) { return values.get(key) instanceof Long v ? v : 0; }
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean v && v; }
    public String getString(String key) { return values.get(key) instanceof String v ? v : ""; }
    public boolean hasUUID(String key) { return values.get(key) instanceof UUID; }
    public UUID getUUID(String key) { return (UUID) values.get(key); }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag v ? v : new CompoundTag(); }
    public ListTag getList(String key, int type) { return values.get(key) instanceof ListTag v && (v.isEmpty() || v.get(0).getId() == type) ? v : new ListTag(); }
    public boolean contains(String key) { return values.containsKey(key); }
    public void remove(String key) { values.remove(key); }
}
