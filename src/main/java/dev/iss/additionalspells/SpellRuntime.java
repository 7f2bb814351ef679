/*
 * Keeps per-level spell state for timed effects: marks that tie a caster to a target, ground
 * areas, AI influences, purify wards and rebound records. cast either acts at once or records one
 * of these, and tick does work only when game time is a multiple of 5, expiring records and
 * applying mark effects, with area effects every 10 ticks. The damage hooks redirect and rebound
 * and the static successfulCast read the same collections, and boolean guards stop each one
 * re-entering when the damage it deals raises another event. onDeath and cleanup drop every record
 * naming a departed entity, and unload discards a level's runtime after removing its AI
 * influences.
 */
package dev.iss.additionalspells;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.util.ModTags;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

import org.joml.Vector3f;

public final class SpellRuntime {
    /**
     * Keyed by the level object itself, so each ServerLevel instance has its own runtime until
     * unload removes it.
     */
    private static final Map<ServerLevel, SpellRuntime> RUNTIMES = new IdentityHashMap<>();
    public static SpellRuntime get(ServerLevel level) { return RUNTIMES.computeIfAbsent(level, SpellRuntime::new); }
    public static void unload(ServerLevel level) {
        var removed = RUNTIMES.remove(level);
        // Each influence gets remove called, as tick and cleanup do whenever they drop one.
        if (removed != null) removed.ai.values().forEach(AiInfluence::remove);
    }

    private final ServerLevel level;
    /**
     * Keyed by owner, target and kind, so recasting a kind on the same target replaces its mark
     * instead of adding another.
     */
    private final Map<MarkKey, Mark> marks = new HashMap<>();
    private final List<Area> areas = new ArrayList<>();
    /**
     * Keyed by mob UUID, so a mob holds at most one influence.
     */
    private final Map<UUID, AiInfluence> ai = new HashMap<>();
    /**
     * Recipient UUID to the game time the ward ends.
     */
    private final Map<UUID, Long> purifyWards = new HashMap<>();
    /**
     * Keyed by the summon's UUID, not by the caster's.
     */
    private final Map<UUID, Rebound> rebounds = new HashMap<>();
    // re-entrancy guards for damage dealt from inside damage/cast handlers
    private boolean redirecting, punishing, rebounding;

    private SpellRuntime(ServerLevel level) { this.level = level; }

    /**
     * The cap is checked before the key is built, so at MAX_MARKS even a replacement is refused.
     * The target's position seeds the movement tracking that HEMORRHAGE uses, and next starts at 0
     * so the first mark tick acts at once.
     */
    private boolean mark(SpellKind kind, LivingEntity caster, LivingEntity target, int rank, float power, int duration) {
        if (marks.size() >= Balance.MAX_MARKS.get()) return false;
        MarkKey key = new MarkKey(caster.getUUID(), target.getUUID(), kind);
        // a caster can only share wounds with one target at a time
        if (kind == SpellKind.SHARED_WOUNDS) marks.keySet().removeIf(k -> k.owner.equals(caster.getUUID()) && k.kind == kind);
        marks.put(key, new Mark(key, rank, power, level.getGameTime() + duration, target.position(), null, 0));
        return true;
    }

    /**
     * Radius and expiry come from the kind at this rank; water is empty for every kind except
     * ELECTRIFY_WATER.
     */
    private boolean area(SpellKind kind, LivingEntity caster, Vec3 center, int rank, float power, Set<BlockPos> water) {
        if (areas.size() >= Balance.MAX_AREAS.get()) return false;
        areas.add(new Area(kind, caster.getUUID(), center, kind.radius(rank), level.getGameTime() + kind.duration(rank), power, water));
        return true;
    }

    /**
     * Returns false when the cast is refused. Cases that leave the switch without returning reach
     * the final return true, even when they affected nothing.
     */
    public boolean cast(AdditionalSpell spell, LivingEntity caster, LivingEntity target, int rank,
                        float power, MagicData magic) {
        var kind = spell.kind;
        switch (kind) {
            case NATURES_BOUNTY -> {
                // Bone meal attempts per block: rank 1 or 2 gives 1, rank 3 or 4 gives 2, rank 5
                // and above gives 3.
                int radius = (int) kind.radius(rank), attempts = Math.min(3, 1 + (rank - 1) / 2);
                BlockPos center = caster.blockPosition();
                var journal = TemporaryBlocks.get(level);
                // Scans a disc of the spell radius around the caster's block across five layers, y
                // from -2 to 2; radius 3 keeps offsets with x²+z² ≤ 9.
                for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++)
                    for (int y = -2; y <= 2; y++) if (x * x + z * z <= radius * radius) {
                        BlockPos pos = center.offset(x, y, z);
                        if (!journal.protectedAt(level, caster, pos) && level.getBlockState(pos).getBlock() instanceof BonemealableBlock) {
                            // Each attempt uses a fresh stack, and the level event fires only for
                            // attempts where applyBonemeal succeeds.
                            for (int i = 0; i < attempts; i++) if (BoneMealItem.applyBonemeal(new ItemStack(Items.BONE_MEAL), level, pos,
                                    caster instanceof Player player ? player : null)) level.levelEvent(1505, pos, 0);
                        }
                    }
            }
            case POLLEN_CLOUD, CONSECRATE, SPATIAL_ANCHOR, DREAD -> {
                var hit = spell.aim(level, caster, rank, false);
                // On a miss the area is centred on the caster.
                Vec3 center = hit.getType() == HitResult.Type.MISS ? caster.position() : hit.getLocation();
                return area(kind, caster, center, rank, power, Set.of());
            }
            case ELECTRIFY_WATER -> {
                BlockPos start = spell.aim(level, caster, rank, true).getBlockPos();
                // The fill may reach 2 blocks past the spell radius.
                Set<BlockPos> water = waterRegion(start, kind.radius(rank) + 2);
                // Fails when the aimed block isn't water or the area cap is reached.
                return !water.isEmpty() && area(kind, caster, Vec3.atCenterOf(start), rank, power, water);
            }
            case ICE_BRIDGE -> TemporaryBlocks.get(level).bridge(level, caster, rank);
            case FROZEN_GROUND -> {
                var hit = spell.aim(level, caster, rank, false);
                // Frozen ground needs an actual hit.
                if (hit.getType() == HitResult.Type.MISS) return false;
                TemporaryBlocks.get(level).freeze(level, caster, hit.getBlockPos(), rank);
            }
            case ICE_PRISON -> { return TemporaryBlocks.get(level).prison(level, caster, target, rank); }
            case BLOOD_SACRIFICE -> {
                // Only server players can use it, and the health is paid before any mana is added;
                // power 1 gives 40 + 25 = 65 mana.
                if (!(caster instanceof ServerPlayer player)
                        || !AdditionalSpell.sacrifice(caster, Balance.healthCost(kind, caster))) return false;
                magic.addMana(40 + 25 * power);
                AdditionalSpell.syncMana(player, magic);
            }
            case LIFE_TAP -> {
                // Refused while the effect is active, so it can't be stacked or refreshed.
                if (caster.hasEffect(AdditionalSpells.LIFE_TAP)
                        || !AdditionalSpell.sacrifice(caster, Balance.healthCost(kind, caster))) return false;
                // Amplifier is ceil(2·power) − 1 clamped to 0..4: power 0.5 gives 0, power 1 gives
                // 1, power 3 gives 5, clamped to 4.
                int amplifier = Math.min(4, Math.max(0, (int) Math.ceil(power * 2) - 1));
                caster.addEffect(new MobEffectInstance(AdditionalSpells.LIFE_TAP, kind.duration(rank), amplifier, false, false, true));
            }
            case PURIFY -> {
                // A missing or non-allied target makes the caster the recipient.
                LivingEntity recipient = target != null && SpellSupport.ally(caster, target) ? target : caster;
                // The cap applies only to new recipients, so an existing ward can always be
                // renewed.
                if (!purifyWards.containsKey(recipient.getUUID()) && purifyWards.size() >= Balance.MAX_MARKS.get()) return false;
                // Merging with max keeps the later expiry, so a weaker recast never shortens a
                // ward.
                purifyWards.merge(recipient.getUUID(), level.getGameTime() + kind.duration(rank), Math::max);
                // Clears poison and wither already present; wardsEffect blocks new ones while the
                // ward lasts.
                for (var effect : List.of(MobEffects.POISON, MobEffects.WITHER)) if (!effect.is(ModTags.CLEANSE_IMMUNE)) recipient.removeEffect(effect);
                SpellSupport.particles(level, kind, recipient.position(), 12);
            }
            case MARTYRS_GIFT -> {
                // Self-targeting is refused, and the health cost is paid only after the other
                // checks pass.
                if (target == caster || !SpellSupport.ally(caster, target)
                        || !AdditionalSpell.sacrifice(caster, Balance.healthCost(kind, caster))) return false;
                // Power is raised to at least 1, so the heal is never below the target's full max
                // health.
                SpellSupport.heal(kind, caster, target, target.getMaxHealth() * Math.max(1, power));
                // Absorption lasts 100 + 20·rank ticks at amplifier rank − 1, capped at 3: rank 2
                // gives 140 ticks at amplifier 1.
                target.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100 + 20 * rank, Math.min(3, rank - 1), false, true));
            }
            case SWAP -> { return TeleportSupport.swap(level, caster, target); }
            case ENDER_BANISHMENT -> { return TeleportSupport.banish(level, caster, target, rank); }
            case UNMAKE -> { return unmake(caster, target, rank, power); }
            case MADNESS -> { return influence(caster, target, kind, kind.duration(rank)); }
            case TURN_UNDEAD, CALL_OF_THE_WILD -> {
                int count = 0;
                // influences at most 16 creatures
                for (var entity : SpellSupport.nearby(level, caster.position(), kind.radius(rank) + 3)) {
                    // Call of the wild takes animals that are not tamed; turn undead takes undead
                    // enemies.
                    boolean valid = kind == SpellKind.CALL_OF_THE_WILD ? entity instanceof Animal
                            && (!(entity instanceof TamableAnimal tame) || !tame.isTame())
                            : SpellSupport.enemy(caster, entity) && (kind != SpellKind.TURN_UNDEAD || SpellSupport.undead(entity));
                    // The counter grows only when influence succeeds, so refused creatures don't
                    // use up the 16.
                    if (valid && influence(caster, entity, kind, kind.duration(rank)) && ++count >= 16) break;
                }
            }
            case CONFLAGRATION -> {
                // Checked up front so no group is built when marks are full; every mark spread
                // from this cast shares the group's expiry.
                if (marks.size() >= Balance.MAX_MARKS.get()) return false;
                FireGroup group = new FireGroup(level.getGameTime() + kind.duration(rank));
                addFire(caster, target, rank, power, group, 0);
            }
            default -> { return mark(kind, caster, target, rank, power, kind.duration(rank)); }
        }
        return true;
    }

    /**
     * A recipient without a ward gets 0, which never exceeds game time, so the result is false.
     */
    public boolean wardsEffect(LivingEntity recipient, Holder<MobEffect> effect) {
        return (effect.equals(MobEffects.POISON) || effect.equals(MobEffects.WITHER)) && !effect.is(ModTags.CLEANSE_IMMUNE)
                && purifyWards.getOrDefault(recipient.getUUID(), 0L) > level.getGameTime();
    }

    /**
     * The target must be an enemy summon.
     */
    private boolean unmake(LivingEntity caster, LivingEntity target, int rank, float power) {
        if (!SpellSupport.summon(target) || !SpellSupport.enemy(caster, target)) return false;
        // without a reachable summoner the summon is damaged directly
        if (!(SpellSupport.summoner(target) instanceof LivingEntity summoner) || !summoner.isAlive() || summoner.level() != level) {
            return SpellSupport.damage(SpellKind.UNMAKE, caster, target, 12 * power);
        }
        if (!SpellSupport.enemy(caster, summoner)) return false;
        // The cap is checked only for a summon without a record; a recast replaces the old record.
        if (!rebounds.containsKey(target.getUUID()) && rebounds.size() >= Balance.MAX_MARKS.get()) return false;
        rebounds.put(target.getUUID(), new Rebound(caster.getUUID(), summoner.getUUID(),
                level.getGameTime() + SpellKind.UNMAKE.duration(rank), power));
        return true;
    }

    /**
     * When a summon under a rebound record deals damage, the caster deals part of it to that
     * summon's summoner.
     */
    public void rebound(LivingDamageEvent.Post event) {
        if (rebounding || event.getNewDamage() <= 0) return;
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;
        Rebound rebound = rebounds.get(attacker.getUUID());
        if (rebound == null || level.getGameTime() >= rebound.expires) return;
        var caster = SpellSupport.entity(level, rebound.caster);
        // The summoner must still be the recorded one, must not be the entity just hit, and must
        // still be the caster's enemy.
        if (caster == null || !(SpellSupport.summoner(attacker) instanceof LivingEntity summoner)
                || summoner.level() != level || !summoner.getUUID().equals(rebound.summoner)
                || summoner == event.getEntity() || !SpellSupport.enemy(caster, summoner)) return;
        // Set before dealing damage so the damage event this raises can't start another rebound.
        rebounding = true;
        try {
            // Reflected is min(10·p, 0.5·damage·p): with p = 1, an 8 damage hit reflects 4 and a
            // 30 damage hit reflects 15, capped to 10.
            float reflected = Math.min(10 * rebound.power, event.getNewDamage() * 0.5f * rebound.power);
            if (SpellSupport.damage(SpellKind.UNMAKE, caster, summoner, reflected)) {
                SpellSupport.particles(level, SpellKind.UNMAKE, summoner.position(), 8);
            }
        } finally { rebounding = false; }
    }

    private boolean influence(LivingEntity caster, LivingEntity entity, SpellKind kind, int duration) {
        // No origin and radius 0 for influences not tied to an area.
        return influence(caster, entity, kind, duration, null, 0);
    }

    private boolean influence(LivingEntity caster, LivingEntity entity, SpellKind kind, int duration,
                              Vec3 origin, double radius) {
        // Only mobs with AI that are not tagged AI_IMMUNE qualify; the 128 cap is checked before
        // any old influence is dropped, so at the cap even a replacement fails.
        if (!(entity instanceof PathfinderMob mob) || mob.isNoAi() || mob.getType().is(SpellSupport.AI_IMMUNE)
                || ai.size() >= 128) return false;
        // The previous influence on this mob is removed and has remove called before the new one
        // is stored.
        var old = ai.remove(mob.getUUID());
        if (old != null) old.remove();
        ai.put(mob.getUUID(), new AiInfluence(level, mob, caster, kind, duration, origin, radius));
        return true;
    }

    /**
     * Breadth-first fill over water; an unloaded or non-water start gives an empty set.
     */
    public Set<BlockPos> waterRegion(BlockPos start, double radius) {
        if (!level.hasChunkAt(start) || !level.getFluidState(start).is(FluidTags.WATER)) return Set.of();
        Set<BlockPos> result = new HashSet<>(), seen = new HashSet<>();
        var queue = new ArrayDeque<BlockPos>();
        queue.add(start); seen.add(start);
        // flood fill through connected water within the radius
        while (!queue.isEmpty() && result.size() < Balance.MAX_WATER.get()) {
            var pos = queue.remove();
            // Skipped positions aren't expanded, so the fill never crosses land or leaves the
            // sphere; radius 5 allows distSqr up to 25.
            if (!level.hasChunkAt(pos) || pos.distSqr(start) > radius * radius || !level.getFluidState(pos).is(FluidTags.WATER)) continue;
            result.add(pos.immutable());
            for (var direction : Direction.values()) {
                var next = pos.relative(direction);
                // seen.add is false for a position already queued, so each position enters the
                // queue at most once.
                if (seen.add(next)) queue.add(next);
            }
        }
        return result;
    }

    /**
     * Stops at the group's FIRE_TARGETS limit, at MAX_MARKS, or when the target was already
     * visited; visited.add runs last, so a target refused by a cap isn't recorded as visited.
     */
    private void addFire(LivingEntity caster, LivingEntity target, int rank, float power, FireGroup group, int generation) {
        if (group.visited.size() >= Balance.FIRE_TARGETS.get() || marks.size() >= Balance.MAX_MARKS.get()
                || !group.visited.add(target.getUUID())) return;
        var key = new MarkKey(caster.getUUID(), target.getUUID(), SpellKind.CONFLAGRATION);
        // Uses the group's expiry, so spread fire never outlasts the first cast.
        marks.put(key, new Mark(key, rank, power, group.expires, target.position(), group, generation));
    }

    public void tick() {
        long now = level.getGameTime();
        // runs every 5 ticks; areas every 10
        if (now % 5 != 0) return;
        TemporaryBlocks.get(level).tick(level);
        Iterator<AiInfluence> influences = ai.values().iterator();
        while (influences.hasNext()) {
            var influence = influences.next();
            if (!influence.valid()) { influence.remove(); influences.remove(); }
        }
        tickMarks(now);
        // Wards are also dropped once the recipient can't be found.
        purifyWards.entrySet().removeIf(entry -> now >= entry.getValue() || SpellSupport.entity(level, entry.getKey()) == null);
        rebounds.entrySet().removeIf(entry -> now >= entry.getValue().expires);
        areas.removeIf(area -> now >= area.expires || SpellSupport.entity(level, area.owner) == null);
        // Iterates a copy so areas can be removed while it runs, for example by cleanup.
        if (now % 10 == 0) for (var area : new ArrayList<>(areas)) tickArea(area, now);
    }

    private void tickMarks(long now) {
        // Iterates a copy, and the identity check skips marks removed or replaced during the loop,
        // for example by addFire reusing a key.
        for (var mark : new ArrayList<>(marks.values())) {
            if (marks.get(mark.key) != mark) continue;
            var caster = SpellSupport.entity(level, mark.key.owner);
            var target = SpellSupport.entity(level, mark.key.target);
            // marks break beyond 80 blocks
            if (caster == null || target == null || caster.distanceToSqr(target) > 6400) {
                marks.remove(mark.key);
                continue;
            }
            boolean expired = now >= mark.expires;
            // On expiry a combustion mark deals 10·power to each entity nearby returns within 3 +
            // 0.25·rank blocks.
            if (mark.key.kind == SpellKind.COMBUSTION && expired) {
                for (var victim : SpellSupport.nearby(level, target.position(), 3 + mark.rank * 0.25))
                    SpellSupport.damage(mark.key.kind, caster, victim, 10 * mark.power);
                SpellSupport.particles(level, mark.key.kind, target.position(), 40);
                level.playSound(null, target.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, .7f, 1.2f);
            }
            if (expired) {
                marks.remove(mark.key);
                continue;
            }
            SpellSupport.particles(level, mark.key.kind, target.position(),
                    mark.key.kind == SpellKind.COMBUSTION ? (int) (2 + (60 - (mark.expires - now)) / 6) : 2);
            if (now < mark.next) continue;
            // The default interval is 20 ticks; combustion overrides it below.
            mark.next = now + 20;
            if (mark.key.kind == SpellKind.COMBUSTION) {
                level.playSound(null, target.blockPosition(), SoundEvents.FIRE_AMBIENT, SoundSource.PLAYERS, .25f, 1.2f);
                // The next crackle comes after a third of the remaining time, at least 5: 45 ticks
                // left gives 15, 12 left gives 5.
                mark.next = now + Math.max(5, (mark.expires - now) / 3);
            } else if (mark.key.kind == SpellKind.CONFLAGRATION) {
                // Burns for 2.5·power per interval, then spreads to enemies within 3 blocks until
                // FIRE_GENERATIONS is reached.
                SpellSupport.damage(mark.key.kind, caster, target, 2.5f * mark.power);
                if (mark.generation < Balance.FIRE_GENERATIONS.get())
                    for (var victim : SpellSupport.nearby(level, target.position(), 3))
                        if (SpellSupport.enemy(caster, victim)) addFire(caster, victim, mark.rank, mark.power, mark.fire, mark.generation + 1);
            } else if (mark.key.kind == SpellKind.HEMORRHAGE) {
                // Distance moved since the last check: 2 blocks at power 1 deals 3, capped at
                // 4·power. Moves of 0.35 blocks or less, jumps of 6 or more, and riders deal
                // nothing.
                double moved = target.position().distanceTo(mark.previous);
                mark.previous = target.position();
                if (!target.isPassenger() && moved > .35 && moved < 6)
                    SpellSupport.damage(mark.key.kind, caster, target, (float) Math.min(4 * mark.power, moved * 1.5 * mark.power));
            }
        }
    }

    /**
     * Runs every 10 ticks for visuals; the damaging branches also require now % 20 == 0, so they
     * act once a second.
     */
    private void tickArea(Area area, long now) {
        var caster = SpellSupport.entity(level, area.owner);
        if (caster == null) return;
        if (area.kind == SpellKind.POLLEN_CLOUD) {
            level.sendParticles(new DustParticleOptions(new Vector3f(1, .85f, .05f), 1.6f), area.center.x,
                    area.center.y + 1, area.center.z, 25, area.radius / 2, .8, area.radius / 2, .01);
        } else if (area.kind == SpellKind.ELECTRIFY_WATER) {
            int sparks = 0;
            // Only surface water, with no water above, sparks; the counter is tested last, so it
            // counts only surface blocks and stops output after 32.
            for (var pos : area.water) if (level.hasChunkAt(pos) && !level.getFluidState(pos.above()).is(FluidTags.WATER) && sparks++ < 32)
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, pos.getX() + .5, pos.getY() + 1.05, pos.getZ() + .5, 1, .3, .05, .3, .05);
        } else {
            for (int i = 0; i < 16; i++) {
                // Sixteen points spaced π/8 apart around the rim, turning 0.02 radians per game
                // tick.
                double angle = i * Math.PI / 8 + now * .02;
                SpellSupport.particles(level, area.kind, area.center.add(Math.cos(angle) * area.radius, 0, Math.sin(angle) * area.radius), 1);
            }
        }
        // Electrified water reaches 2 blocks past the radius, so the scan reaches 3 past it.
        double scanRadius = area.kind == SpellKind.ELECTRIFY_WATER ? area.radius + 3 : area.radius;
        for (var entity : SpellSupport.nearby(level, area.center, scanRadius)) {
            if (area.kind == SpellKind.POLLEN_CLOUD && SpellSupport.enemy(caster, entity)) {
                // 40 tick effects renewed every 10 ticks keep enemies affected while they stay
                // inside.
                entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0, false, true));
                entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 40, 0, false, true));
            } else if (area.kind == SpellKind.CONSECRATE && now % 20 == 0) {
                if (SpellSupport.undead(entity) && SpellSupport.enemy(caster, entity))
                    SpellSupport.damage(area.kind, caster, entity, 3 * area.power);
                else if (SpellSupport.ally(caster, entity)) entity.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 25, 0, false, true));
            } else if (area.kind == SpellKind.ELECTRIFY_WATER && now % 20 == 0 && touchesWater(entity, area.water)) {
                SpellSupport.damage(area.kind, caster, entity, 3 * area.power);
            } else if (area.kind == SpellKind.DREAD && SpellSupport.enemy(caster, entity)
                    && !ai.containsKey(entity.getUUID())) {
                influence(caster, entity, SpellKind.DREAD, (int) (area.expires - now), area.center, area.radius);
            }
        }
    }

    private boolean touchesWater(LivingEntity entity, Set<BlockPos> water) {
        // Inflated slightly so an entity exactly touching a water block still counts.
        var box = entity.getBoundingBox().inflate(0.01);
        // Boxes whose size exceeds 8 are rejected, which bounds how many block positions the loop
        // below visits.
        if (box.getSize() > 8) return false;
        for (var pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ)))
            if (water.contains(pos) && level.getFluidState(pos).is(FluidTags.WATER)) return true;
        return false;
    }

    /**
     * A teleport is blocked when either end lies inside an anchor.
     */
    public boolean anchored(Vec3 source, Vec3 destination) { return anchoredAt(source) || anchoredAt(destination); }
    public boolean anchoredAt(Vec3 point) {
        long now = level.getGameTime();
        // Expiry and owner are checked here because tick prunes areas only every 5 ticks.
        return areas.stream().anyMatch(area -> area.kind == SpellKind.SPATIAL_ANCHOR && now < area.expires
                && SpellSupport.entity(level, area.owner) != null && area.center.distanceToSqr(point) <= area.radius * area.radius);
    }

    /**
     * Each live blood mark on the dead entity heals its caster by 8 + 6·power, 14 at power 1, when
     * the caster is within 80 blocks.
     */
    public void onDeath(LivingEntity dead) {
        for (var mark : new ArrayList<>(marks.values())) if (mark.key.kind == SpellKind.BLOOD_MARK
                && mark.key.target.equals(dead.getUUID()) && level.getGameTime() < mark.expires) {
            var caster = SpellSupport.entity(level, mark.key.owner);
            if (caster != null && caster.distanceToSqr(dead) <= 6400) {
                SpellSupport.heal(mark.key.kind, caster, caster, 8 + 6 * mark.power);
                SpellSupport.particles(level, mark.key.kind, caster.position(), 18);
            }
        }
        // Runs after the heal loop so the marks it reads still exist.
        cleanup(dead.getUUID());
    }

    /**
     * Drops every record the entity owns, targets or is keyed by, and cancels its temporary
     * blocks.
     */
    public void cleanup(UUID id) {
        // Removes records keyed by this entity as a summon; the next line removes those naming it
        // as caster or summoner.
        purifyWards.remove(id); rebounds.remove(id);
        rebounds.values().removeIf(rebound -> rebound.caster.equals(id) || rebound.summoner.equals(id));
        marks.keySet().removeIf(key -> key.owner.equals(id) || key.target.equals(id));
        areas.removeIf(area -> area.owner.equals(id));
        for (var iterator = ai.values().iterator(); iterator.hasNext(); ) {
            var influence = iterator.next();
            if (influence.owner.equals(id) || influence.mob.getUUID().equals(id)) { influence.remove(); iterator.remove(); }
        }
        TemporaryBlocks.get(level).cancelOwner(level, id);
    }

    /**
     * When a shared-wounds caster is hurt, part of the damage goes to the linked target instead.
     * Damage that bypasses invulnerability is never redirected.
     */
    public void redirect(LivingDamageEvent.Pre event) {
        if (redirecting || event.getNewDamage() <= 0 || event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return;
        for (var mark : new ArrayList<>(marks.values())) {
            if (mark.key.kind != SpellKind.SHARED_WOUNDS || !mark.key.owner.equals(event.getEntity().getUUID())) continue;
            if (level.getGameTime() >= mark.expires) continue;
            var target = SpellSupport.entity(level, mark.key.target);
            var caster = event.getEntity();
            // the link breaks beyond 32 blocks
            if (target == null || caster.distanceToSqr(target) > 1024 || !SpellSupport.enemy(caster, target)) {
                marks.remove(mark.key);
                return;
            }
            // If the fraction were 0.25, a 12 damage hit would send 3 to the target and leave the
            // caster 9.
            float part = (float) (event.getNewDamage() * Balance.REDIRECT_FRACTION.get());
            redirecting = true;
            // The caster's damage is cut only when damage to the target actually landed.
            try { if (SpellSupport.damage(mark.key.kind, caster, target, part)) event.setNewDamage(event.getNewDamage() - part); }
            finally { redirecting = false; }
            // Only the first matching mark is handled; mark already keeps one shared-wounds mark
            // per caster.
            return;
        }
    }

    /**
     * Any spell other than life tap ends the caster's life tap effect, then each live unstable
     * magic mark on the caster makes its owner deal 4·power to the caster.
     */
    public static void successfulCast(LivingEntity caster, AbstractSpell spell) {
        if (!(caster.level() instanceof ServerLevel level)) return;
        if (spell != AdditionalSpells.spell(SpellKind.LIFE_TAP)) caster.removeEffect(AdditionalSpells.LIFE_TAP);
        var runtime = get(level);
        // Guards against the punishing damage leading to another successful cast that would punish
        // again.
        if (runtime.punishing) return;
        runtime.punishing = true;
        try {
            for (var mark : new ArrayList<>(runtime.marks.values())) if (mark.key.kind == SpellKind.UNSTABLE_MAGIC
                    && mark.key.target.equals(caster.getUUID()) && level.getGameTime() < mark.expires) {
                var owner = SpellSupport.entity(level, mark.key.owner);
                if (owner != null) SpellSupport.damage(SpellKind.UNSTABLE_MAGIC, owner, caster, 4 * mark.power);
            }
        } finally { runtime.punishing = false; }
    }

    private record MarkKey(UUID owner, UUID target, SpellKind kind) {}
    private record Rebound(UUID caster, UUID summoner, long expires, float power) {}
    /**
     * Shared by every mark spread from one conflagration cast, holding its common expiry and the
     * targets already burned.
     */
    private static final class FireGroup {
        final Set<UUID> visited = new HashSet<>(); final long expires;
        FireGroup(long expires) { this.expires = expires; }
    }
    private static final class Mark {
        final MarkKey key; final int rank, generation; final float power; final long expires;
        /**
         * previous and next change as ticks run; fire is null and generation 0 for marks not made
         * by conflagration.
         */
        final FireGroup fire; Vec3 previous; long next;
        Mark(MarkKey key, int rank, float power, long expires, Vec3 previous, FireGroup fire, int generation) {
            this.key = key; this.rank = rank; this.power = power; this.expires = expires;
            this.previous = previous; this.fire = fire; this.generation = generation;
        }
    }
    private record Area(SpellKind kind, UUID owner, Vec3 center, double radius, long expires,
                        float power, Set<BlockPos> water) {}
}
