// Stand-in for Minecraft's DamageSources: the vanilla sources the mod and the host use.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(Holder.Reference.of("mob_attack", new DamageType("mob")), mob); }
    public DamageSource fellOutOfWorld() { return new DamageSource(Holder.Reference.of("out_of_world", new DamageType("outOfWorld")), null); }
}
