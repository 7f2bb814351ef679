// Stand-in for Minecraft's MobEffectTextureManager: the sprite of an effect is named after the effect.
package net.minecraft.client.resources;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

public class MobEffectTextureManager {
    public ResourceLocation get(Holder<MobEffect> effect) { return ResourceLocation.fromNamespaceAndPath(effect.id().getNamespace(), "mob_effect/" + effect.id().getPath()); }
}
