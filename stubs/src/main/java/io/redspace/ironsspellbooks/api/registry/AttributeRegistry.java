// Stand-in for ISS's AttributeRegistry.
package io.redspace.ironsspellbooks.api.registry;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class AttributeRegistry {
    /**
     * Unregistered here; the mod registers it.
     */
    public static final Holder<Attribute> SPELL_POWER = new Holder.Reference<>(ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "spell_power"), new Attribute("spell_power"));
    private AttributeRegistry() {}
}
