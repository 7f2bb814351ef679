// Stand-in for ISS's ISpellContainer: a scroll holds one spell at one level.
package io.redspace.ironsspellbooks.api.spells;

import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {
    AbstractSpell spell();
    int level();
    record Scroll(AbstractSpell spell, int level) implements ISpellContainer {}
    static void createScrollContainer(AbstractSpell spell, int level, ItemStack stack) { stack.set(ISpellContainer.class, new Scroll(spell, level)); }
    static ISpellContainer get(ItemStack stack) { return stack.get(ISpellContainer.class); }
}
