// Stand-in for ISS's SpellRegistry: the registry every spell joins.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SpellRegistry {
    public static final ResourceKey<Registry<AbstractSpell>> SPELL_REGISTRY_KEY = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "spells"));
    /**
     * An unknown id gives null here, whereas ISS falls back to its none spell.
     */
    public static AbstractSpell getSpell(ResourceLocation id) { return Registry.of(SPELL_REGISTRY_KEY).get(id); }
    private SpellRegistry() {}
}
