// Stand-in for Minecraft's CreativeModeTab: a title, an icon and the items its generator lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    public interface Output extends Consumer<ItemStack> {}
    public interface DisplayItemsGenerator { void accept(Object parameters, Output output); }
    private final Component title; private final Supplier<ItemStack> icon; private final DisplayItemsGenerator generator;
    private CreativeModeTab(Builder b) { title = b.title; icon = b.icon; generator = b.generator; }
    public static Builder builder() { return new Builder(); }
    public Component getDisplayName() { return title; }
    public ItemStack getIconItem() { return icon.get(); }
    /**
     * Runs the generator on every call with null parameters, while Minecraft's tab returns items
     * built earlier by buildContents with real parameters.
     */
    public List<ItemStack> getDisplayItems() { List<ItemStack> items = new ArrayList<>(); generator.accept(null, items::add); return items; }
    public static class Builder {
        private Component title; private Supplier<ItemStack> icon; private DisplayItemsGenerator generator;
        public Builder title(Component title) { this.title = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
