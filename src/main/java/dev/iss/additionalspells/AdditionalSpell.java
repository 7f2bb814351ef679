/*
 * Runs one configurable spell whose numbers and behaviour come from a SpellKind: mana, cast time,
 * cooldown, school, rarity, range and which special rules apply. The spell system calls
 * checkPreCastConditions first, which works only on a server level, checks the health cost and
 * kind-specific rules, and for targeted kinds stores the chosen target in the cast data. onCast
 * reads that target back, checks target, range and health again, and hands the effect to the
 * level's SpellRuntime. Particles and the base onCast run only when the runtime reports success.
 * validTarget serves both stages, so pre-cast and cast agree on who may be hit.
 */
package dev.iss.additionalspells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.capabilities.magic.TargetEntityCastData;
import io.redspace.ironsspellbooks.network.SyncManaPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

public final class AdditionalSpell extends AbstractSpell {
    public final SpellKind kind;
    private final DefaultConfig config;

    public AdditionalSpell(SpellKind kind) {
        this.kind = kind;
        this.baseManaCost = kind.mana; this.manaCostPerLevel = kind.manaStep;
        // power() divides spell power by 100, so a spell power of 100 gives a multiplier of 1.0.
        this.baseSpellPower = 100; this.spellPowerPerLevel = 15; this.castTime = kind.castTicks;
        this.config = new DefaultConfig().setSchoolResource(kind.schoolId()).setMinRarity(kind.rarity())
                .setMaxLevel(5).setCooldownSeconds(kind.cooldown).setAllowCrafting(true).build();
    }

    public ResourceLocation getSpellResource() { return AdditionalSpells.id(kind.id); }
    public DefaultConfig getDefaultConfig() { return config; }
    /**
     * A castTicks of 0 gives an instant cast; any other value uses the LONG cast type with
     * castTime ticks.
     */
    public CastType getCastType() { return kind.castTicks == 0 ? CastType.INSTANT : CastType.LONG; }
    /**
     * Clamped to the range 0.25 to 8; for example, spell power 115 gives 1.15 and spell power 1000
     * is capped at 8.
     */
    public float power(int level, LivingEntity caster) { return Math.max(0.25F, Math.min(8F, getSpellPower(level, caster) / 100F)); }
    /**
     * Returns null unless the cast data is a TargetEntityCastData, which preCastTargetHelper or
     * the Purify fallback stores.
     */
    public LivingEntity target(ServerLevel level, MagicData magic) { return magic.getAdditionalCastData() instanceof TargetEntityCastData t ? t.getTarget(level) : null; }

    public boolean checkPreCastConditions(Level world, int level, LivingEntity caster, MagicData magic) {
        // Returning false on the client level means every check below runs only on the server.
        if (!(world instanceof ServerLevel serverLevel)) return false;
        float cost = Balance.healthCost(kind, caster);
        // The cast must leave at least 1 health; with 5 health and a cost of 4.5 only 0.5 would
        // remain, so the cast is refused.
        if (cost > 0 && caster.getHealth() - cost < 1) return fail(caster, "health");
        // Life Tap cannot be cast again while its effect is still on the caster.
        if (kind == SpellKind.LIFE_TAP && caster.hasEffect(AdditionalSpells.LIFE_TAP)) return fail(caster, "life_tap_primed");
        if (kind == SpellKind.BLOOD_SACRIFICE && !(caster instanceof ServerPlayer)) return false;
        if (kind.targeted) {
            // The range is truncated to an int, and validTarget filters the candidates so that
            // only entities allowed for this kind are picked.
            if (!Utils.preCastTargetHelper(world, caster, magic, this, (int) kind.range(level), .35F, true, target -> validTarget(caster, target))) return false;
            LivingEntity target = target(serverLevel, magic);
            if ((kind == SpellKind.SWAP || kind == SpellKind.ENDER_BANISHMENT) && !TeleportSupport.eligible(target)) return fail(caster, "teleport");
            if (kind == SpellKind.SWAP && !TeleportSupport.canSwap(serverLevel, caster, target)) return fail(caster, "teleport");
        } else if (kind == SpellKind.PURIFY && !Utils.preCastTargetHelper(world, caster, magic, this,
                (int) kind.range(level), .35F, false, target -> SpellSupport.ally(caster, target))) {
            // When Purify finds no ally in range, the caster becomes the target instead of the
            // cast failing.
            magic.setAdditionalCastData(new TargetEntityCastData(caster));
        }
        // Every kind except Electrify Water passes here; Electrify Water needs water at the block
        // aimed at, with fluids counted as hits.
        return kind != SpellKind.ELECTRIFY_WATER || serverLevel.getFluidState(aim(serverLevel, caster, level, true).getBlockPos()).is(FluidTags.WATER) || fail(caster, "water");
    }

    /**
     * Each listed kind has its own rule: an ally other than the caster, an enemy summon, an enemy
     * pathfinding mob not tagged AI-immune, or any other living entity. Every other kind accepts
     * any enemy.
     */
    private boolean validTarget(LivingEntity caster, LivingEntity target) {
        if (kind == SpellKind.MARTYRS_GIFT) return target != caster && target.isAlive() && SpellSupport.ally(caster, target);
        if (kind == SpellKind.UNMAKE) return SpellSupport.summon(target) && SpellSupport.enemy(caster, target);
        if (kind == SpellKind.MADNESS) return target instanceof PathfinderMob && !target.getType().is(SpellSupport.AI_IMMUNE) && SpellSupport.enemy(caster, target);
        if (kind == SpellKind.SWAP) return target != caster && target.isAlive();
        return SpellSupport.enemy(caster, target);
    }

    public BlockHitResult aim(ServerLevel level, LivingEntity caster, int spellLevel, boolean fluid) {
        // The fluid flag decides whether the ray stops at fluid blocks or passes through them.
        return Utils.getTargetBlock(level, caster, fluid ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, kind.range(spellLevel));
    }

    /**
     * Shows the reason as an action-bar message to players only, and always returns false so
     * callers can return its result directly.
     */
    private boolean fail(LivingEntity caster, String reason) { if (caster instanceof ServerPlayer p) p.displayClientMessage(Component.translatable("message.iss_additional_spells." + reason), true); return false; }

    @Override public void onCast(Level world, int spellLevel, LivingEntity caster, CastSource source, MagicData magic) {
        if (!(world instanceof ServerLevel level)) return;
        // Clamped to the range 1 to 10, independent of the configured max level of 5.
        int rank = Math.max(1, Math.min(10, spellLevel)); LivingEntity target = target(level, magic);
        // The target is checked again because time may pass after pre-cast; 2 blocks of slack
        // beyond range allow for movement.
        if (kind.targeted && (target == null || !validTarget(caster, target) || caster.distanceTo(target) > kind.range(rank) + 2D)) return;
        float cost = Balance.healthCost(kind, caster);
        // Health is checked again because the caster may have taken damage during the cast time.
        if (cost > 0 && caster.getHealth() - cost < 1) { fail(caster, "health"); return; }
        // A false result from the runtime stops the cast before particles or the base onCast.
        float power = power(rank, caster); if (!SpellRuntime.get(level).cast(this, caster, target, rank, power, magic)) return;
        SpellSupport.particles(level, kind, target == null ? caster.position() : target.position(), 14); super.onCast(world, spellLevel, caster, source, magic);
    }

    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        ArrayList<MutableComponent> lines = new ArrayList<>(); lines.add(Component.translatable("spell.iss_additional_spells." + kind.id + ".description"));
        if (kind.targeted) lines.add(Component.translatable("info.iss_additional_spells.range", (int) kind.range(level)));
        // The health cost line is added only when a caster is known and the cost is positive.
        if (caster != null && Balance.healthCost(kind, caster) > 0) lines.add(Component.translatable("info.iss_additional_spells.health_cost", Balance.healthCost(kind, caster)));
        return lines;
    }

    /**
     * Refuses a non-positive cost or any cost that would drop health below 1; returns whether
     * health was actually taken.
     */
    public static boolean sacrifice(LivingEntity caster, float cost) { if (cost <= 0 || caster.getHealth() - cost < 1) return false; caster.setHealth(caster.getHealth() - cost); return true; }
    public static void syncMana(ServerPlayer caster, MagicData magic) { PacketDistributor.sendToPlayer(caster, new SyncManaPacket(magic)); }
}
