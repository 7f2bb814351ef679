// Stand-in for Minecraft's Level: a map of blocks (air by default), loaded chunks, a border and a list of entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public final Random random = new Random();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<Long> unloadedChunks = new HashSet<>();
    private final WorldBorder border = new WorldBorder();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    /** Particles, sounds and level events are only counted: there is no client. */
    public int particles, sounds, levelEvents;

    protected Level(ResourceKey<Level> dimension) { this.dimension = dimension; }
    public ResourceKey<Level> dimension() { return dimension; }
    public long getGameTime() { return gameTime; }
    /**
     * Fixed for every dimension, while Minecraft takes the range from the dimension type, so the
     * nether gets 0 to 256.
     */
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }
    public WorldBorder getWorldBorder() { return border; }
    private static long chunk(int chunkX, int chunkZ) { return (long) chunkX << 32 | chunkZ & 0xFFFFFFFFL; }
    public void unloadChunk(int chunkX, int chunkZ) { unloadedChunks.add(chunk(chunkX, chunkZ)); }
    public void loadChunk(int chunkX, int chunkZ) { unloadedChunks.remove(chunk(chunkX, chunkZ)); }
    /**
     * Every chunk counts as loaded until unloadChunk marks it.
     */
    public boolean hasChunkAt(BlockPos pos) { return !unloadedChunks.contains(chunk(pos.getX() >> 4, pos.getZ() >> 4)); }
    public boolean hasChunksAt(BlockPos a, BlockPos b) {
        for (int x = a.getX() >> 4; x <= b.getX() >> 4; x++) for (int z = a.getZ() >> 4; z <= b.getZ() >> 4; z++) if (unloadedChunks.contains(chunk(x, z))) return false;
        return true;
    }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    /**
     * Flags are ignored and no neighbour updates or client sync happen, unlike Minecraft, where
     * the flag bits pick those.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos) || !hasChunkAt(pos)) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        return true;
    }
    /** Neighbour updates are not modelled. */
    public void blockUpdated(BlockPos pos, Block block) {}
    public void levelEvent(int type, BlockPos pos, int data) { levelEvents++; }
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds++; }
    /**
     * Checks only the world border, while Minecraft's server level also applies spawn protection.
     */
    public boolean mayInteract(Player player, BlockPos pos) { return border.isWithinBounds(pos); }
    /** True when no solid block overlaps the box; blocks are full cubes. */
    public boolean noCollision(Entity entity, AABB box) {
        // Ignores entities and the world border, which Minecraft's check also counts.
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ)))
            if (getBlockState(pos).getBlock().solid) return false;
        return true;
    }
    /** Walks the ray in small steps and stops in the first solid block, or fluid when the context asks for fluids. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 step = context.to().subtract(context.from());
        int steps = (int) Math.ceil(step.length() / .05);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = context.from().add(step.scale((double) i / Math.max(1, steps)));
            BlockPos pos = BlockPos.containing(point); BlockState state = getBlockState(pos);
            if (state.getBlock().solid || context.fluid() != ClipContext.Fluid.NONE && !state.getFluidState().isEmpty()) return new BlockHitResult(point, pos, false);
        }
        return new BlockHitResult(context.to(), BlockPos.containing(context.to()), true);
    }
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) { return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e)); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        return found;
    }
    /**
     * Does not refuse an entity already present, unlike Minecraft, which rejects duplicate UUIDs.
     */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.add(entity);
        return true;
    }
    public void removeEntity(Entity entity) { if (entities.remove(entity)) NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this)); }
}
