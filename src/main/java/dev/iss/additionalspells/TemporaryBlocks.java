/*
 * Per-level saved data recording each block the terrain spells place: its original state, the
 * placed state, an absolute expiry game time and the owner's UUID. place is the only way in; it
 * checks the cap, duplicates, protection, what may be replaced and entity overlap, then posts a
 * placement event and rolls back if cancelled. tick restores originals once expired, but forgets
 * without restoring any block that no longer matches its placed state, so later changes by others
 * stay. Entries in unloaded chunks wait until loaded. bridge, freeze and prison lay out shapes
 * through place, and cancelOwner makes one owner's blocks due at once.
 */
package dev.iss.additionalspells;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.level.BlockEvent;

/** Tracks and reconciles every block changed by the terrain spells. */
public final class TemporaryBlocks extends SavedData
{
    /**
     * Blocks in this tag are never replaced by any terrain spell.
     */
    public static final TagKey<Block> PROTECTED =
        TagKey.create(Registries.BLOCK, AdditionalSpells.id("protected_blocks"));

    /**
     * When replacing solids, only ground in this tag may be turned to ice.
     */
    public static final TagKey<Block> FREEZABLE =
        TagKey.create(Registries.BLOCK, AdditionalSpells.id("freezable_ground"));

    private record Entry(BlockState original, BlockState placed, long expires, UUID owner)
    {
    }

    /**
     * Keys are immutable positions, so stored keys cannot shift if a caller reuses a mutable
     * position.
     */
    private final Map<BlockPos, Entry> entries = new HashMap<>();

    public static TemporaryBlocks get(ServerLevel level)
    {
        // The storage keeps one instance per level under this name, created empty or loaded from
        // disk on first access.
        return level.getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(TemporaryBlocks::new, TemporaryBlocks::load), "iss_additional_spells_blocks");
    }

    private static TemporaryBlocks load(CompoundTag nbt, HolderLookup.Provider provider)
    {
        TemporaryBlocks data = new TemporaryBlocks();
        // Type 10 is the NBT compound tag, so each list element is one saved entry.
        for (Tag value : nbt.getList("blocks", 10))
        {
            CompoundTag tag = (CompoundTag) value;
            HolderLookup.RegistryLookup<Block> blocks = provider.lookupOrThrow(Registries.BLOCK);
            data.entries.put(BlockPos.of(tag.getLong("pos")), new Entry(
                NbtUtils.readBlockState(blocks, tag.getCompound("original")),
                NbtUtils.readBlockState(blocks, tag.getCompound("placed")),
                tag.getLong("expires"),
                tag.getUUID("owner")));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag nbt, HolderLookup.Provider provider)
    {
        ListTag list = new ListTag();
        entries.forEach((pos, entry) ->
        {
            CompoundTag tag = new CompoundTag();
            // The position is packed into a single long, which load unpacks with BlockPos.of.
            tag.putLong("pos", pos.asLong());
            tag.put("original", NbtUtils.writeBlockState(entry.original));
            tag.put("placed", NbtUtils.writeBlockState(entry.placed));
            tag.putLong("expires", entry.expires);
            tag.putUUID("owner", entry.owner);
            list.add(tag);
        });
        nbt.put("blocks", list);
        return nbt;
    }

    public boolean protectedAt(ServerLevel level, LivingEntity owner, BlockPos pos)
    {
        // True means hands off: unloaded, out of build height or outside the border counts as
        // protected.
        if (!level.hasChunkAt(pos) || level.isOutsideBuildHeight(pos) || !level.getWorldBorder().isWithinBounds(pos))
            return true;

        BlockState state = level.getBlockState(pos);
        // Block entities, tagged blocks, portals and unbreakable blocks (negative destroy speed)
        // are never touched.
        if (state.hasBlockEntity() || state.is(PROTECTED) || state.is(BlockTags.PORTALS) || state.getDestroySpeed(level, pos) < 0)
            return true;

        // Only player owners face permission checks; other owners pass once the block checks pass.
        return owner instanceof Player player
            && (!level.mayInteract(player, pos) || !player.mayUseItemAt(pos, Direction.UP, player.getMainHandItem()));
    }

    public boolean place(ServerLevel level, LivingEntity owner, BlockPos pos, BlockState placed, int duration, boolean replaceSolids)
    {
        pos = pos.immutable();
        // The cap from Balance.MAX_BLOCKS counts every tracked block in this level, across all
        // owners.
        if (entries.size() >= Balance.MAX_BLOCKS.get() || entries.containsKey(pos) || protectedAt(level, owner, pos))
            return false;

        BlockState original = level.getBlockState(pos);
        // Two modes: replaceSolids converts only freezable ground; otherwise only air or water is
        // filled, and the water is what returns later.
        if (replaceSolids ? !original.is(FREEZABLE) : !(original.isAir() || original.is(Blocks.WATER)))
            return false;

        // When filling open space, any live entity in the block cell refuses the placement so
        // nothing is sealed inside.
        if (!replaceSolids && !level.getEntities((Entity) null, new AABB(pos), Entity::isAlive).isEmpty())
            return false;

        // The snapshot holds the prior state; the block is then set with flag 2 (clients told, no
        // neighbour updates), so listeners see the new block in the world.
        BlockSnapshot before = BlockSnapshot.create(level.dimension(), level, pos);
        level.setBlock(pos, placed, 2);
        BlockEvent.EntityPlaceEvent event = new BlockEvent.EntityPlaceEvent(before, level.getBlockState(pos.below()), owner);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled())
        {
            // A cancelled event restores the original with full updates and records nothing.
            level.setBlock(pos, original, 3);
            return false;
        }

        // Expiry is absolute: current game time plus the duration in ticks.
        entries.put(pos, new Entry(original, placed, level.getGameTime() + duration, owner.getUUID()));
        setDirty();
        // Neighbours are only notified once the placement is accepted.
        level.blockUpdated(pos, placed.getBlock());
        return true;
    }

    public void tick(ServerLevel level)
    {
        Iterator<Map.Entry<BlockPos, Entry>> iterator = entries.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<BlockPos, Entry> item = iterator.next();
            BlockPos pos = item.getKey();
            Entry entry = item.getValue();
            // Unloaded entries stay untouched, so their expiry waits until the chunk loads.
            if (!level.hasChunkAt(pos))
                continue;

            // The block changed since placement, so the entry is dropped without restoring the
            // original.
            if (!level.getBlockState(pos).equals(entry.placed))
            {
                iterator.remove();
                setDirty();
            }
            else if (level.getGameTime() >= entry.expires)
            {
                level.setBlock(pos, entry.original, 3);
                iterator.remove();
                setDirty();
            }
        }
    }

    public boolean contains(BlockPos pos)
    {
        return entries.containsKey(pos);
    }

    public void release(ServerLevel level, BlockPos pos)
    {
        Entry entry = entries.remove(pos);
        // The original returns only if the placed block is still there; either way the position
        // stops being tracked.
        if (entry != null && level.getBlockState(pos).equals(entry.placed))
            level.setBlock(pos, entry.original, 3);

        if (entry != null)
            setDirty();
    }

    public void cancelOwner(ServerLevel level, UUID owner)
    {
        // Expiry 0 makes the owner's blocks due at once; the following tick restores the loaded
        // ones, and the rest follow once their chunks load.
        entries.replaceAll((pos, entry) -> entry.owner.equals(owner)
            ? new Entry(entry.original, entry.placed, 0, owner)
            : entry);
        setDirty();
        this.tick(level);
    }

    public void bridge(ServerLevel level, LivingEntity caster, int rank)
    {
        Vec3 look = caster.getLookAngle();
        // The look is flattened to the horizontal plane; straight up or down yields a near-zero
        // vector, caught just below.
        Vec3 forward = new Vec3(look.x, 0, look.z).normalize();
        if (forward.lengthSqr() < 0.01D)
            return;

        // side is forward turned 90° horizontally, giving a path three blocks wide.
        Vec3 side = new Vec3(-forward.z, 0, forward.x);
        Set<BlockPos> targets = new HashSet<>();
        // E.g. rank 2 gives 12 steps, up to 36 ice blocks one level below the caster's feet; the
        // set skips rounded positions already tried on diagonals.
        int distance = 6 + 3 * rank;
        for (int step = 1; step <= distance; step++)
        {
            for (int breadth = -1; breadth <= 1; breadth++)
            {
                Vec3 point = caster.position().add(forward.scale(step)).add(side.scale(breadth));
                BlockPos pos = BlockPos.containing(point.x, Math.floor(caster.getY()) - 1, point.z);
                if (targets.add(pos))
                    this.place(level, caster, pos, Blocks.PACKED_ICE.defaultBlockState(), SpellKind.ICE_BRIDGE.duration(rank), false);
            }
        }
    }

    public void freeze(ServerLevel level, LivingEntity caster, BlockPos center, int rank)
    {
        // The radius is truncated and columns kept inside a circle, e.g. radius 3 keeps (2, 2)
        // with 8 ≤ 9 but drops (3, 1) with 10.
        int radius = (int) SpellKind.FROZEN_GROUND.radius(rank);

        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++)
            {
                if (x * x + z * z > radius * radius)
                    continue;

                // From 2 above to 2 below, the first freezable block with no collision above
                // becomes ice, and the column stops there; failures keep searching downward.
                for (int y = 2; y >= -2; y--)
                {
                    BlockPos pos = center.offset(x, y, z);
                    if (level.hasChunkAt(pos)
                        && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty()
                        && this.place(level, caster, pos, Blocks.PACKED_ICE.defaultBlockState(), SpellKind.FROZEN_GROUND.duration(rank), true))
                        break;
                }
            }
    }

    public boolean prison(ServerLevel level, LivingEntity caster, LivingEntity target, int rank)
    {
        AABB box = target.getBoundingBox();
        // Targets wider than 3 blocks or taller than 4 are refused outright.
        if (box.getXsize() > 3.0 || box.getZsize() > 3.0 || box.getYsize() > 4.0)
            return false;

        // The shell sits one block outside the box horizontally, with a floor one below minY and a
        // roof at ceil(maxY); e.g. a box from y 64.0 to 65.8 gets a floor at 63, a roof at 66 and
        // walls spanning 63 to 66.
        int minX = (int) Math.floor(box.minX) - 1;
        int maxX = (int) Math.floor(box.maxX) + 1;
        int minZ = (int) Math.floor(box.minZ) - 1;
        int maxZ = (int) Math.floor(box.maxZ) + 1;
        int minY = (int) Math.floor(box.minY);
        int maxY = (int) Math.ceil(box.maxY);
        boolean placedAny = false;

        for (int x = minX; x <= maxX; x++)
            for (int z = minZ; z <= maxZ; z++)
                for (int y = minY - 1; y <= maxY; y++)
                    if (x == minX || x == maxX || z == minZ || z == maxZ || y == maxY || y == minY - 1)
                        placedAny |= this.place(level, caster, new BlockPos(x, y, z),
                            Blocks.PACKED_ICE.defaultBlockState(), SpellKind.ICE_PRISON.duration(rank), false);

        // True when at least one shell block was placed; cells held by solids or entities stay
        // open.
        return placedAny;
    }
}
