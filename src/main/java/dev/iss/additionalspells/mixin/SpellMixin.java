/*
 * Hooks two points of every spell: icon lookup, where AdditionalSpell instances supply their
 * kind's icon, and the end of castSpell, where SpellRuntime is notified.
 */
package dev.iss.additionalspells.mixin;

import dev.iss.additionalspells.AdditionalSpell;
import dev.iss.additionalspells.SpellRuntime;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractSpell.class)
public abstract class SpellMixin {
	@Inject(method = "getSpellIconResource", at = @At("HEAD"), cancellable = true, remap = false)
	private void additionalSpellsIcon(CallbackInfoReturnable<ResourceLocation> callback) {
		// The mixin class is not an AdditionalSpell at compile time, so this goes through Object
		// first.
		Object self = this;

		if (self instanceof AdditionalSpell spell) {
			// Setting a return value cancels the original method body for these spells.
			callback.setReturnValue(spell.kind.iconId());
		}
	}

	@Inject(method = "castSpell", at = @At("RETURN"), remap = false)
	private void successfulCast(Level world, int spellLevel, ServerPlayer player, CastSource castSource, boolean consumeMana, CallbackInfo callback) {
		// Runs only when castSpell returns normally, for all spells, not just AdditionalSpell
		// ones.
		SpellRuntime.successfulCast(player, (AbstractSpell) (Object) this);
	}
}
