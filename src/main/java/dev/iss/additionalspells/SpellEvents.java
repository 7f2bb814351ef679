/*
 * Routes NeoForge game events on server levels into the per-level SpellRuntime and TemporaryBlocks
 * state. Level ticks drive the runtime, and death, leaving and logout clear per-entity state.
 * Unloading a level drops its runtime. Damage, effect and teleport events go to the runtime, which
 * may redirect damage, reflect it, block an effect or cancel a teleport. Block breaking,
 * explosions and pistons are checked against temporary blocks, so those blocks are only ever
 * removed through TemporaryBlocks.release.
 */
package dev.iss.additionalspells;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.level.PistonEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "iss_additional_spells")
public final class SpellEvents {
    /**
     * Applies AI snapshots left on mobs that were saved while under influence.
     */
    @SubscribeEvent public static void join(EntityJoinLevelEvent event) { if (event.getLevel() instanceof ServerLevel && event.getEntity() instanceof Mob mob) AiInfluence.restoreSnapshot(mob); }
    @SubscribeEvent public static void tick(LevelTickEvent.Post event) { if (event.getLevel() instanceof ServerLevel level) SpellRuntime.get(level).tick(); }
    /**
     * Lowest priority together with the canceled check means only deaths that no other handler
     * prevented reach the runtime.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST) public static void death(LivingDeathEvent event) { if (!event.isCanceled() && event.getEntity().level() instanceof ServerLevel level) SpellRuntime.get(level).onDeath(event.getEntity()); }
    /**
     * State is keyed by UUID, and Life Tap is stripped so it never stays primed on an entity that
     * has left.
     */
    @SubscribeEvent public static void leave(EntityLeaveLevelEvent event) { if (event.getLevel() instanceof ServerLevel level && event.getEntity() instanceof LivingEntity living) { SpellRuntime.get(level).cleanup(living.getUUID()); living.removeEffect(AdditionalSpells.LIFE_TAP); } }
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent event) { if (event.getEntity().level() instanceof ServerLevel level) { SpellRuntime.get(level).cleanup(event.getEntity().getUUID()); event.getEntity().removeEffect(AdditionalSpells.LIFE_TAP); } }
    @SubscribeEvent public static void unload(LevelEvent.Unload event) { if (event.getLevel() instanceof ServerLevel level) SpellRuntime.unload(level); }
    /**
     * Lowest priority lets the runtime see damage after other handlers have adjusted it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST) public static void redirect(LivingDamageEvent.Pre event) { if (event.getEntity().level() instanceof ServerLevel level) SpellRuntime.get(level).redirect(event); }
    @SubscribeEvent public static void rebound(LivingDamageEvent.Post event) { if (event.getEntity().level() instanceof ServerLevel level) SpellRuntime.get(level).rebound(event); }
    /**
     * DO_NOT_APPLY stops the effect from being applied when the runtime wards the entity against
     * it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST) public static void purify(MobEffectEvent.Applicable event) { if (event.getEntity().level() instanceof ServerLevel level && SpellRuntime.get(level).wardsEffect(event.getEntity(), event.getEffectInstance().getEffect())) event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY); }
    /**
     * Teleports from the teleport and spreadplayers commands are never blocked; other teleports
     * are canceled when the runtime reports an anchor between the old and new position.
     */
    @SubscribeEvent public static void teleport(EntityTeleportEvent event) { if (event instanceof EntityTeleportEvent.TeleportCommand || event instanceof EntityTeleportEvent.SpreadPlayersCommand) return; if (event.getEntity().level() instanceof ServerLevel level && SpellRuntime.get(level).anchored(event.getPrev(), event.getTarget())) event.setCanceled(true); }
    /**
     * The normal break is canceled and release is called for that position instead.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST) public static void breakIce(BlockEvent.BreakEvent event) { if (!event.isCanceled() && event.getLevel() instanceof ServerLevel level) { TemporaryBlocks blocks = TemporaryBlocks.get(level); if (blocks.contains(event.getPos())) { event.setCanceled(true); blocks.release(level, event.getPos()); } } }
    /**
     * The explosion still happens; each temporary block in its list is released.
     */
    @SubscribeEvent public static void explosion(ExplosionEvent.Detonate event) { if (event.getLevel() instanceof ServerLevel level) { TemporaryBlocks blocks = TemporaryBlocks.get(level); for (BlockPos pos : event.getAffectedBlocks()) if (blocks.contains(pos)) blocks.release(level, pos); } }
    /**
     * If the helper can't resolve, the event is left alone; otherwise the whole piston move is
     * canceled when any block to push or destroy is temporary.
     */
    @SubscribeEvent public static void piston(PistonEvent.Pre event) { if (!(event.getLevel() instanceof ServerLevel level)) return; var helper = event.getStructureHelper(); if (helper == null || !helper.resolve()) return; TemporaryBlocks blocks = TemporaryBlocks.get(level); if (helper.getToPush().stream().anyMatch(blocks::contains) || helper.getToDestroy().stream().anyMatch(blocks::contains)) event.setCanceled(true); }
}
