// Stand-in for ISS's Utils: target and block rays along the caster's look, and the heal rule.
package io.redspace.ironsspellbooks.api.util;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.capabilities.magic.TargetEntityCastData;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class Utils {
    /** The nearest living entity along the look, within range and before any solid block, whose box grown by aimAssist the ray enters and the filter accepts. */
    public static boolean preCastTargetHelper(Level level, LivingEntity caster, MagicData magic, AbstractSpell spell, int range, float aimAssist, boolean sendFailureMessage, Predicate<LivingEntity> filter) {
        Vec3 eye = caster.getEyePosition(), look = caster.getLookAngle();
        double reach = level.clip(new ClipContext(eye, eye.add(look.scale(range)), ClipContext.Fluid.NONE)).getLocation().distanceTo(eye);
        for (double d = 0; d <= reach; d += .1) {
            Vec3 point = eye.add(look.scale(d));
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, new AABB(point, point).inflate(aimAssist + 3), e -> e != caster && e.isAlive()))
                if (target.getBoundingBox().inflate(aimAssist).contains(point) && filter.test(target)) { magic.setAdditionalCastData(new TargetEntityCastData(target)); return true; }
        }
        return false;
    }
    public static BlockHitResult getTargetBlock(Level level, LivingEntity entity, ClipContext.Fluid fluid, double reach) {
        Vec3 eye = entity.getEyePosition();
        return level.clip(new ClipContext(eye, eye.add(entity.getLookAngle().scale(reach)), fluid));
    }
    /** Allies and one's own summons may be healed. */
    public static boolean shouldHealEntity(Entity healer, Entity target) { return healer.isAlliedTo(target) || target instanceof IMagicSummon summon && summon.getSummoner() == healer; }
    private Utils() {}
}
