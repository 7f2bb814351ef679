/*
 * Defines the beneficial status effect registered as life_tap; while it is active, the holder's
 * total spell power is multiplied by 1.10.
 */
package dev.iss.additionalspells;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public final class LifeTapEffect extends MobEffect{public LifeTapEffect(){super(MobEffectCategory.BENEFICIAL,0x9B172D);addAttributeModifier(AttributeRegistry.SPELL_POWER,AdditionalSpells.id("life_tap_power"),.10,AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);}}
