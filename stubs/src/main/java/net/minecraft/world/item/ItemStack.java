// Stand-in for Minecraft's ItemStack: an item, a count and its data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item; private int count; private final Map<Object, Object> components = new HashMap<>();
    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }
    public Item getItem() { return item; }
    public boolean isEmpty() { return count <= 0 || item == Items.AIR; }
    public void shrink(int amount) { count -= amount; }
    /**
     * Components are keyed by Java class here, not by DataComponentType as in Minecraft.
     */
    public <T> void set(Class<T> component, T value) { components.put(component, value); }
    public <T> T get(Class<T> component) { return component.cast(components.get(component)); }
}
