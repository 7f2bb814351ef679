// Stand-in for Minecraft's Attributes: the ones the mod reads.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> ATTACK_DAMAGE = Holder.Reference.of("generic.attack_damage", new Attribute("attack_damage"));
    private Attributes() {}
}
