// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item("minecraft:air"), BONE_MEAL = new Item("minecraft:bone_meal");
    private Items() {}
}
