// Stand-in for Minecraft's MobEffects: the vanilla effects the mod uses.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> POISON = of("poison", MobEffectCategory.HARMFUL), WITHER = of("wither", MobEffectCategory.HARMFUL),
        BLINDNESS = of("blindness", MobEffectCategory.HARMFUL), WEAKNESS = of("weakness", MobEffectCategory.HARMFUL),
        DAMAGE_RESISTANCE = of("resistance", MobEffectCategory.BENEFICIAL), ABSORPTION = of("absorption", MobEffectCategory.BENEFICIAL),
        DAMAGE_BOOST = of("strength", MobEffectCategory.BENEFICIAL);
    /**
     * Colour 0 and no attribute modifiers; the game's strength and weakness change attack damage.
     */
    private static Holder<MobEffect> of(String id, MobEffectCategory category) { return Holder.Reference.of(id, new MobEffect(category, 0)); }
    private MobEffects() {}
}
