/*
 * Takes over a PathfinderMob on the server for the duration of a spell. The constructor snapshots
 * the mob's target and aggression, and for neutral mobs its anger state into persistent data. It
 * then adds itself to goalSelector and a companion TargetLock to targetSelector, both at priority
 * -1, ahead of the mob's own goals. While valid() holds, tick either drives the mob away in fear
 * or picks targets and attacks them directly. remove() takes both goals out and restores the
 * snapshot; restoreSnapshot also runs when a mob joins a level, so a snapshot left in saved data
 * is applied again.
 */
package dev.iss.additionalspells;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class AiInfluence extends Goal {
    final ServerLevel level; final PathfinderMob mob; final UUID owner; final SpellKind kind;
    /**
     * Captured once at construction so that remove() can put the mob back as it was.
     */
    final long expires; final LivingEntity previousTarget; final boolean previousAggression; private final Vec3 fearOrigin; private final double fearRadius;
    /**
     * active is cleared by remove(); lastAttack holds the game time of the last direct hit, for
     * the attack cooldown.
     */
    private LivingEntity selected; private boolean active = true; private long lastAttack;
    private static final String RESTORE_KEY = "iss_additional_spells_ai_restore";

    public AiInfluence(ServerLevel level, PathfinderMob mob, LivingEntity owner, SpellKind kind, int duration) { this(level, mob, owner, kind, duration, null, 0); }
    public AiInfluence(ServerLevel level, PathfinderMob mob, LivingEntity owner, SpellKind kind, int duration, Vec3 fearOrigin, double fearRadius) {
        this.level = level; this.mob = mob; this.owner = owner.getUUID(); this.kind = kind; this.fearOrigin = fearOrigin; this.fearRadius = fearRadius;
        expires = level.getGameTime() + duration; previousTarget = mob.getTarget(); previousAggression = mob.isAggressive();
        // Anger time is stored together with its start tick, so restoreSnapshot can subtract the
        // ticks that have passed since.
        if (mob instanceof NeutralMob neutral) { CompoundTag data = new CompoundTag(); data.putInt("anger", neutral.getRemainingPersistentAngerTime()); data.putLong("started", level.getGameTime()); data.putBoolean("aggressive", previousAggression); if (neutral.getPersistentAngerTarget() != null) data.putUUID("target", neutral.getPersistentAngerTarget()); mob.getPersistentData().put(RESTORE_KEY, data); }
        // targetLock is non-null here because field initializers run before the constructor body.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.TARGET)); mob.goalSelector.addGoal(-1, this); mob.targetSelector.addGoal(-1, targetLock);
    }
    /**
     * Holds only the TARGET flag, so other targeting goals stay blocked while the influence is
     * valid; it does nothing on its own.
     */
    private final class TargetLock extends Goal {
        TargetLock() { setFlags(EnumSet.of(Flag.TARGET)); } @Override public boolean canUse() { return AiInfluence.this.valid(); } @Override public boolean canContinueToUse() { return AiInfluence.this.valid(); }
    }
    private final TargetLock targetLock = new TargetLock();
    /**
     * Ends when removed, dead, moved to another level, expired, or when the owner can't be found.
     * With a fear origin, it also ends once the mob leaves the radius, compared as squared
     * distances.
     */
    public boolean valid() { return active && mob.isAlive() && mob.level() == level && level.getGameTime() < expires && SpellSupport.entity(level, owner) != null && (fearOrigin == null || mob.position().distanceToSqr(fearOrigin) <= fearRadius * fearRadius); }
    /**
     * Updating every tick makes the game-time modulo checks in tick land on exact intervals.
     */
    @Override public boolean canUse() { return valid(); } @Override public boolean canContinueToUse() { return valid(); } @Override public boolean requiresUpdateEveryTick() { return true; }

    @Override public void tick() {
        LivingEntity caster = SpellSupport.entity(level, owner); if (caster == null) return; long time = level.getGameTime();
        // Fear kinds clear the target every tick. Every 10 ticks they path to a random spot up to
        // 12 blocks horizontally and 5 vertically away from the fear origin, or from the caster,
        // at speed 1.35.
        if (kind == SpellKind.DREAD || kind == SpellKind.TURN_UNDEAD) { mob.setTarget(null); if (time % 10 == 0) { Vec3 path = DefaultRandomPos.getPosAway(mob, 12, 5, fearOrigin == null ? caster.position() : fearOrigin); if (path != null) mob.getNavigation().moveTo(path.x, path.y, path.z, 1.35); SpellSupport.particles(level, kind, mob.position(), 2); } return; }
        // Picks a new target every 20 ticks, or at once when the current one is missing or dead.
        if (time % 20 == 0 || selected == null || !selected.isAlive()) {
            // Madness accepts any visible entity within 16 blocks except itself and creative
            // players. Other kinds accept only the caster's enemies that are monsters or mobs
            // targeting the caster.
            List<LivingEntity> choices = SpellSupport.nearby(level, mob.position(), 16).stream().filter(target -> target != mob && !(target instanceof Player p && p.isCreative()) && mob.hasLineOfSight(target) && (kind == SpellKind.MADNESS || SpellSupport.enemy(caster, target) && (target instanceof Enemy || target instanceof Mob hostile && hostile.getTarget() == caster))).toList();
            selected = choices.isEmpty() ? null : choices.get(level.random.nextInt(choices.size()));
        }
        mob.setTarget(selected); if (selected == null) return; mob.getLookControl().setLookAt(selected, 30, 30);
        if (time % 5 == 0) mob.getNavigation().moveTo(selected, 1.25);
        // Direct hit with a 20-tick cooldown within reach (sum of widths + 0.6) squared; two
        // 0.6-wide mobs give 1.8² = 3.24. Damage comes from the attack attribute, or 3 when the
        // mob has none, clamped to 2–12.
        if (time - lastAttack >= 20 && mob.distanceToSqr(selected) < Math.pow(mob.getBbWidth() + selected.getBbWidth() + .6, 2) && mob.hasLineOfSight(selected)) { float damage = mob.getAttribute(Attributes.ATTACK_DAMAGE) == null ? 3 : (float) mob.getAttributeValue(Attributes.ATTACK_DAMAGE); selected.hurt(mob.damageSources().mobAttack(mob), Math.max(2F, Math.min(12F, damage))); lastAttack = time; }
    }

    public void remove() {
        active = false; mob.goalSelector.removeGoal(this); mob.targetSelector.removeGoal(targetLock); mob.getNavigation().stop();
        // The old target is restored only if it is still alive and in the same level; otherwise
        // the mob ends with no target.
        mob.setTarget(previousTarget != null && previousTarget.isAlive() && previousTarget.level() == mob.level() ? previousTarget : null); mob.setAggressive(previousAggression); restoreSnapshot(mob);
    }
    public static void restoreSnapshot(Mob mob) {
        if (!(mob instanceof NeutralMob neutral) || !mob.getPersistentData().contains(RESTORE_KEY)) return;
        // For example, 400 anger ticks stored at tick 1000 and restored at tick 1150 leave 250;
        // the result never goes below 0.
        var data = mob.getPersistentData().getCompound(RESTORE_KEY); long elapsed = Math.max(0, mob.level().getGameTime() - data.getLong("started"));
        neutral.setRemainingPersistentAngerTime((int) Math.max(0, data.getInt("anger") - elapsed)); neutral.setPersistentAngerTarget(data.hasUUID("target") ? data.getUUID("target") : null);
        // The key is removed so the snapshot is applied only once.
        mob.setAggressive(data.getBoolean("aggressive")); mob.getPersistentData().remove(RESTORE_KEY);
    }
}
