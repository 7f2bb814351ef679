// Stand-in for ISS's ItemRegistry.
package io.redspace.ironsspellbooks.registries;

import java.util.function.Supplier;
import net.minecraft.world.item.Item;

public final class ItemRegistry {
    private static final Item SCROLL_ITEM = new Item("irons_spellbooks:scroll");
    public static final Supplier<Item> SCROLL = () -> SCROLL_ITEM;
    private ItemRegistry() {}
}
