/*
 * Registers one spell per SpellKind, the life tap effect and a creative tab through deferred
 * registers, and keeps each spell's holder in a roster keyed by kind. The static block queues
 * every entry when the class loads, before the constructor hands the registers to the mod event
 * bus. spell() and the tab read the roster back once registration has filled the holders, and
 * scroll() turns a spell and level into a scroll stack.
 */
package dev.iss.additionalspells;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(AdditionalSpells.ID)
public final class AdditionalSpells {
    public static final String ID = "iss_additional_spells";
    public static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(ID, path); }
    public static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(SpellRegistry.SPELL_REGISTRY_KEY, ID);
    /**
     * The static block fills this for every SpellKind, so lookups never return null. EnumMap
     * iterates in declaration order, which sets the order of the tab.
     */
    public static final Map<SpellKind, Supplier<AdditionalSpell>> ROSTER = new EnumMap<>(SpellKind.class);
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, ID);
    public static final DeferredHolder<MobEffect, LifeTapEffect> LIFE_TAP = EFFECTS.register("life_tap", LifeTapEffect::new);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, ID);
    static {
        for (var kind : SpellKind.values())
            ROSTER.put(kind, SPELLS.register(kind.id, () -> new AdditionalSpell(kind)));
        TABS.register("spells", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup." + ID))
            .icon(() -> scroll(spell(SpellKind.NATURES_BOUNTY), 1))
            .displayItems((params, output) -> {
                for (var entry : ROSTER.values()) {
                    var spell = entry.get();
                    if (spell.isEnabled()) {
                        // A spell with maximum level 3 yields three scrolls, at levels 1, 2 and 3.
                        // Disabled spells add none.
                        for (int level = 1; level <= spell.getMaxLevel(); level++) output.accept(scroll(spell, level));
                    }
                }
            }).build());
    }
    /**
     * Resolves the deferred holder, so it must run after spell registration.
     */
    public static AdditionalSpell spell(SpellKind kind) { return ROSTER.get(kind).get(); }
    public static ItemStack scroll(AbstractSpell spell, int level) {
        var stack = new ItemStack(ItemRegistry.SCROLL.get());
        // Writes the spell and level into the stack's spell container, which turns the blank
        // scroll into one for that spell.
        ISpellContainer.createScrollContainer(spell, level, stack);
        return stack;
    }
    public AdditionalSpells(IEventBus bus, ModContainer container) {
        SPELLS.register(bus);
        EFFECTS.register(bus);
        TABS.register(bus);
        container.registerConfig(ModConfig.Type.SERVER, Balance.SPEC);
    }
}
