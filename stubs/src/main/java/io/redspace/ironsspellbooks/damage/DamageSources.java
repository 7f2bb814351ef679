// Stand-in for ISS's DamageSources: spell damage and team rules.
package io.redspace.ironsspellbooks.damage;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class DamageSources {
    public static boolean applyDamage(Entity target, float amount, DamageSource source) { return target instanceof LivingEntity living && living.hurt(source, amount); }
    /** Teammates do not hurt each other. */
    public static boolean isFriendlyFireBetween(Entity a, Entity b) { return a != null && b != null && a.isAlliedTo(b); }
    /** The stand-in models no knockback, so there is none to skip. */
    public static void ignoreNextKnockback(LivingEntity entity) {}
    private DamageSources() {}
}
