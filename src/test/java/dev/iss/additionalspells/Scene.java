/*
 * Builds a small game for the spell tests: the static block starts the mod once for the whole test
 * run, as the loader would, and each Scene then gets its own overworld level on that one shared
 * server. The field initializers add the player before the constructor lays a 41 by 41 stone
 * floor, from -20 to 20 on x and z. Tests aim and cast through the static cast, which runs ISS's
 * pre-cast check before castSpell, and move time on with tick. Anything the mod keeps in static
 * state is shared by every Scene.
 */
package dev.iss.additionalspells;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

/** The mod started as the game starts it, and a fresh level: a stone floor at y 63 and a player standing at the origin. */
class Scene {
    static final MinecraftServer SERVER;
    static {
        IEventBus modBus = BusBuilder.builder().build();
        new AdditionalSpells(modBus, new ModContainer(AdditionalSpells.ID));
        // Posted only after the mod is built, so handlers it added to modBus are already there to
        // receive it.
        modBus.post(new RegisterEvent());
        // SpellEvents goes on the global game bus, the same one WorldRulesTest posts its events
        // to.
        NeoForge.EVENT_BUS.register(SpellEvents.class);
        SERVER = new MinecraftServer(Path.of("target/no-config"));
    }
    final ServerLevel level = new ServerLevel(SERVER, Level.OVERWORLD);
    /**
     * Field initializers run before the constructor body, so the player joins the level before the
     * floor exists; add puts it at y 64, one above the floor.
     */
    final ServerPlayer player = add(new ServerPlayer(level), .5, .5);

    Scene() { for (int x = -20; x <= 20; x++) for (int z = -20; z <= 20; z++) set(x, 63, z, Blocks.STONE); }
    <T extends Entity> T add(T entity, double x, double z) { entity.setPos(x, 64, z); level.addFreshEntity(entity); return entity; }
    /**
     * Flag 3 is Minecraft's 1 | 2: update neighbours and send the change to clients.
     */
    void set(int x, int y, int z, Block block) { level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3); }
    Block block(int x, int y, int z) { return level.getBlockState(new BlockPos(x, y, z)).getBlock(); }
    MagicData magic() { return MagicData.getPlayerMagicData(player); }
    boolean cast(SpellKind kind, int rank, Vec3 aim) { return cast(player, kind, rank, aim); }
    /** The caster aims at the point, then casts as ISS does: the pre-cast check, then castSpell. */
    static boolean cast(ServerPlayer caster, SpellKind kind, int rank, Vec3 aim) {
        caster.lookAt(aim);
        AdditionalSpell spell = AdditionalSpells.spell(kind);
        // A failed check returns false before castSpell, so nothing is cast and no mana is spent.
        if (!spell.checkPreCastConditions(caster.level(), rank, caster, MagicData.getPlayerMagicData(caster))) return false;
        // Cast as from a scroll with the boolean true, which makes the stub AbstractSpell's
        // castSpell take the mana cost before onCast.
        spell.castSpell(caster.level(), rank, caster, CastSource.SCROLL, true);
        return true;
    }
    /**
     * Aims at the middle of the target's box so the look ray runs through the entity.
     */
    boolean cast(SpellKind kind, int rank, Entity target) { return cast(kind, rank, target.getBoundingBox().getCenter()); }
    /**
     * Each step is one level tick, and 20 of them make one game second.
     */
    void tick(int ticks) { for (int i = 0; i < ticks; i++) level.tick(); }
}
