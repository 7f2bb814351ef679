/*
 * Validates and performs spell teleports on the server: eligible screens the entity, safe screens
 * the destination, Spatial Anchors from SpellRuntime veto, and approve posts a SpellTeleportEvent
 * that listeners may cancel or redirect. Each moving path runs safety, then the event, then safety
 * again on the possibly redirected point before calling move. swap finishes both events and both
 * checks before either entity moves, so a refusal never leaves the pair half swapped. banish
 * searches random columns around the target for a standable spot.
 */
package dev.iss.additionalspells;

import io.redspace.ironsspellbooks.api.events.SpellTeleportEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

/** Server-only relocation validation shared by the teleport spells. */
public final class TeleportSupport
{
    public static boolean eligible(LivingEntity target)
    {
        // Riders and ridden entities are excluded, as are types tagged teleport-immune.
        return target != null && target.isAlive() && !target.isPassenger() && !target.isVehicle()
            && !target.getType().is(SpellSupport.TELEPORT_IMMUNE);
    }

    public static boolean safe(ServerLevel level, LivingEntity entity, Vec3 destination)
    {
        BlockPos foot = BlockPos.containing(destination);
        // The foot block must be loaded, within build height and inside the world border.
        if (!level.hasChunkAt(foot) || level.isOutsideBuildHeight(foot) || !level.getWorldBorder().isWithinBounds(foot))
            return false;

        // The entity's current box is shifted to the destination and shrunk by 0.01, so flush
        // contact with neighbouring block faces is not counted as overlap.
        AABB box = entity.getBoundingBox().move(destination.subtract(entity.position())).deflate(0.01D);
        BlockPos min = BlockPos.containing(box.minX, box.minY, box.minZ);
        BlockPos max = BlockPos.containing(box.maxX, box.maxY, box.maxZ);

        // Every chunk the box spans must be loaded, its top must stay below the build limit, and
        // it must not collide with anything.
        if (!level.hasChunksAt(min, max) || box.maxY >= level.getMaxBuildHeight() || !level.getWorldBorder().isWithinBounds(box) || !level.noCollision(entity, box))
            return false;

        // Every block the box overlaps must hold no fluid, fire, soul fire or wither rose.
        for (BlockPos pos : BlockPos.betweenClosed(min, max))
        {
            BlockState state = level.getBlockState(pos);
            if (!state.getFluidState().isEmpty() || state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE) || state.is(Blocks.WITHER_ROSE))
                return false;
        }

        // The floor is the block under the foot block, e.g. a destination at y 64.0 stands on y
        // 63; it needs a sturdy top and must not be a damaging block.
        BlockState floor = level.getBlockState(foot.below());
        return floor.isFaceSturdy(level, foot.below(), Direction.UP)
            && !floor.is(Blocks.MAGMA_BLOCK) && !floor.is(Blocks.CAMPFIRE) && !floor.is(Blocks.SOUL_CAMPFIRE) && !floor.is(Blocks.CACTUS);
    }

    public static boolean canSwap(ServerLevel level, LivingEntity caster, LivingEntity target)
    {
        // Each entity is tested in the other's current place. An anchor covering either of the two
        // positions blocks the swap.
        return eligible(caster) && eligible(target)
            && !SpellRuntime.get(level).anchored(caster.position(), target.position())
            && safe(level, caster, target.position()) && safe(level, target, caster.position());
    }

    /**
     * A portal trip is refused when the traveler stands in a Spatial Anchor of its own level, or
     * the destination lies in one of the exit level; an unloaded exit level has no anchors.
     */
    public static boolean blockedByAnchor(Entity traveler, ServerLevel level, Vec3 destination)
    {
        // && binds tighter than ||, so either clause alone refuses the trip; a non-server traveler
        // level skips the first test and a null exit level skips the second.
        return traveler.level() instanceof ServerLevel source && SpellRuntime.get(source).anchoredAt(traveler.position())
            || level != null && SpellRuntime.get(level).anchoredAt(destination);
    }

    private static Vec3 approve(SpellKind kind, LivingEntity entity, Vec3 destination)
    {
        SpellTeleportEvent event = new SpellTeleportEvent(AdditionalSpells.spell(kind), entity, destination.x, destination.y, destination.z);
        NeoForge.EVENT_BUS.post(event);
        // Null means a listener cancelled; otherwise the listener's possibly changed target is
        // returned.
        return event.isCanceled() ? null : event.getTarget();
    }

    private static void move(LivingEntity entity, Vec3 destination)
    {
        // Velocity is cleared and fall distance reset so momentum and accumulated falling do not
        // carry over, and mobs drop paths planned from the old spot.
        entity.teleportTo(destination.x, destination.y, destination.z);
        entity.setDeltaMovement(Vec3.ZERO);
        entity.fallDistance = 0;

        if (entity instanceof Mob mob)
            mob.getNavigation().stop();
    }

    public static boolean swap(ServerLevel level, LivingEntity caster, LivingEntity target)
    {
        if (!canSwap(level, caster, target))
            return false;

        // Both events fire before anything moves, each aimed at the other entity's current
        // position as canSwap tested.
        Vec3 casterDestination = approve(SpellKind.SWAP, caster, target.position());
        Vec3 targetDestination = approve(SpellKind.SWAP, target, caster.position());
        // Listeners may have redirected either destination, so both are checked for safety again.
        if (casterDestination == null || targetDestination == null || !safe(level, caster, casterDestination) || !safe(level, target, targetDestination))
            return false;

        // Destinations are fixed beforehand, so moving the caster first does not change where the
        // target goes.
        move(caster, casterDestination);
        move(target, targetDestination);
        return true;
    }

    public static boolean banish(ServerLevel level, LivingEntity caster, LivingEntity target, int rank)
    {
        if (!eligible(target))
            return false;

        // E.g. rank 1 gives radius 17, and each try lands between 60% and 100% of it, 10.2 to 17
        // blocks away.
        double radius = 12 + 5 * rank;
        // Up to 24 random columns are tried; unloaded ones are skipped without a height search.
        for (int i = 0; i < 24; i++)
        {
            double angle = level.random.nextDouble() * Math.PI * 2;
            double distance = radius * (0.6D + 0.4D * level.random.nextDouble());
            BlockPos column = BlockPos.containing(target.getX() + Math.cos(angle) * distance, target.getY(), target.getZ() + Math.sin(angle) * distance);
            if (!level.hasChunkAt(column))
                continue;

            // Heights are scanned from 6 above to 6 below the target's level, so the highest safe
            // spot in a column is taken.
            for (int dy = 6; dy >= -6; dy--)
            {
                Vec3 point = Vec3.atBottomCenterOf(column.offset(0, dy, 0));
                if (safe(level, target, point))
                {
                    point = approve(SpellKind.ENDER_BANISHMENT, target, point);
                    // A cancelled teleport event aborts the whole banishment
                    if (point == null)
                        return false;

                    // If a listener redirected to an unsafe point, the search continues at the
                    // next height instead of aborting.
                    if (safe(level, target, point))
                    {
                        move(target, point);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private TeleportSupport()
    {
    }
}
