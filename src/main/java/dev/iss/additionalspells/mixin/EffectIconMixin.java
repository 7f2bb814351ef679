/*
 * Rewrites the effect argument of the client's effect-texture lookup before that lookup runs, so
 * any LifeTapEffect resolves to the sprite of MobEffects.DAMAGE_BOOST.
 */
package dev.iss.additionalspells.mixin;

import dev.iss.additionalspells.LifeTapEffect;

import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(MobEffectTextureManager.class)
public abstract class EffectIconMixin {
	// Life Tap is drawn with the Strength effect's icon.
	@ModifyVariable(
			method = "get",
			at = @At("HEAD"),
			argsOnly = true
	)
	private Holder<MobEffect> lifeTapIcon(Holder<MobEffect> effect) {
		// The check runs on value(), so subclasses of LifeTapEffect match too; every other
		// effect's holder is returned unchanged.
		return effect.value() instanceof LifeTapEffect ? MobEffects.DAMAGE_BOOST : effect;
	}
}
