/*
 * Runs one spell chosen on the command line against a small hand-built level and prints what
 * changes over ten seconds. main finds the spell kind by the id in the first argument and the rank
 * in the second. It wires the mod to a fresh mod bus and the game-wide bus, lays out blocks and
 * creatures, aims the player, casts, then alternates twenty level ticks with a call to report.
 * report and blocks share the block snapshot: each report compares the current grid with the one
 * it was given and hands back the new grid for the next second, while the shown map keeps each
 * creature's last printed line so only changes appear.
 */
package dev.iss.additionalspells.example;

import dev.iss.additionalspells.AdditionalSpell;
import dev.iss.additionalspells.AdditionalSpells;
import dev.iss.additionalspells.SpellEvents;
import dev.iss.additionalspells.SpellKind;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The host's part on the stand-in: starts the mod as NeoForge does, builds a small flat level
 * (grass with a ditch ahead, a pool with a cow at its edge, a crop), lets the player cast one spell
 * at the monster, the pool or the ground before the monster, ticks ten seconds and prints, once a
 * second, each creature whose state changed and each block that changed.
 */
public final class Example {
    public static void main(String[] args) {
        // An absent or unmatched first argument leaves kind null; ids are compared with equals, so
        // case must match.
        SpellKind kind = args.length == 0 ? null : Arrays.stream(SpellKind.values()).filter(k -> k.id.equals(args[0])).findFirst().orElse(null);
        if (kind == null) {
            // Lists every spell id in enum order, separated by spaces, then stops before anything
            // is built.
            System.out.println((args.length == 0 ? "Name a spell" : "No spell named " + args[0]) + "; one of: " + String.join(" ", Arrays.stream(SpellKind.values()).map(k -> k.id).toList()));
            return;
        }
        // Rank defaults to 1; a non-numeric second argument makes parseInt throw
        // NumberFormatException, and no range is checked here, so the spell code gets the value as
        // given.
        int rank = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        IEventBus modBus = BusBuilder.builder().build();
        new AdditionalSpells(modBus, new ModContainer(AdditionalSpells.ID));
        // Posted after the mod is constructed on modBus, so anything it subscribed there receives
        // this event.
        modBus.post(new RegisterEvent());
        // Registers SpellEvents' static handlers on the game-wide bus, which is separate from the
        // mod bus above.
        NeoForge.EVENT_BUS.register(SpellEvents.class);
        ServerLevel level = new ServerLevel(new MinecraftServer(Path.of("serverconfig")), Level.OVERWORLD);
        // Floor layer 63 over x and z from -12 to 12: rows z 2..3 are air (the ditch), x 5..7 by z
        // -3..-1 is water, the rest grass; flag 3 asks for neighbour updates and client sync.
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++)
            level.setBlock(new BlockPos(x, 63, z), (z >= 2 && z <= 3 ? Blocks.AIR : x >= 5 && x <= 7 && z >= -3 && z <= -1 ? Blocks.WATER : Blocks.GRASS_BLOCK).defaultBlockState(), 3);
        // The crop stands on the grass, one layer above the floor.
        level.setBlock(new BlockPos(-2, 64, -2), Blocks.WHEAT.defaultBlockState(), 3);
        ServerPlayer player = place(level, new ServerPlayer(level), 0.5, 0.5);
        Zombie monster = place(level, new Zombie(level), 0.5, 7.5);
        // The cow's feet at (5.5, 64, -1.5) sit above pool block (5, 63, -2); the zombie at z 7.5
        // is beyond the ditch.
        Cow animal = place(level, new Cow(level), 5.5, -1.5);
        // Taken before the cast so the second-0 report shows blocks the cast itself changed.
        Map<BlockPos, BlockState> before = blocks(level);
        // Targeted kinds look at the monster's eyes; Electrify Water aims at the centre of pool
        // block (6, 63, -3); every other kind aims at (0.5, 64, 7.5), the top of the floor block
        // under the monster.
        player.lookAt(kind.targeted ? monster.getEyePosition() : kind == SpellKind.ELECTRIFY_WATER ? new Vec3(6.5, 63.5, -2.5) : new Vec3(.5, 64, 7.5));
        AdditionalSpell spell = AdditionalSpells.spell(kind);
        MagicData magic = MagicData.getPlayerMagicData(player);
        // A refused cast is still reported, and the ten seconds still tick so the unchanged state
        // is shown.
        boolean cast = spell.checkPreCastConditions(level, rank, player, magic);
        if (cast) spell.castSpell(level, rank, player, CastSource.SCROLL, true);
        System.out.printf("%s at level %d: %s%n", kind.id, rank, cast ? "cast" : "refused");
        // actionBar holds whatever message the spell code last set on the player, or null.
        System.out.printf("player mana %.1f, action bar: %s%n", magic.getMana(), player.actionBar);
        Map<LivingEntity, String> shown = new LinkedHashMap<>();
        // Each creature starts with a null last line, which no formatted line equals, so all three
        // print at second 0.
        for (LivingEntity entity : new LivingEntity[] {player, monster, animal}) shown.put(entity, null);
        for (int second = 0; second <= 10; second++) {
            // Second 0 reports straight after the cast; seconds 1 to 10 each run 20 ticks first,
            // 200 ticks in all.
            if (second > 0) for (int tick = 0; tick < 20; tick++) level.tick();
            before = report(second, level, shown, before);
        }
    }

    /** Prints the creatures whose line changed since last shown and the blocks changed since {@code before}; gives the blocks now. */
    private static Map<BlockPos, BlockState> report(int second, ServerLevel level, Map<LivingEntity, String> shown, Map<BlockPos, BlockState> before) {
        shown.replaceAll((entity, last) -> {
            // %-7s pads the type path to seven characters and "dead " is padded to match "alive",
            // so columns line up.
            String line = String.format("%-7s %s health %.1f at %s effects %s", entity.getType().id().getPath(), entity.isAlive() ? "alive" : "dead ", entity.getHealth(), entity.position(), entity.getActiveEffects());
            if (!line.equals(last)) System.out.printf("%2ds %s%n", second, line);
            return line;
        });
        Map<BlockPos, BlockState> now = blocks(level);
        // States are compared by identity; both maps share the same fixed key set, so before.get
        // never misses.
        now.forEach((pos, state) -> { if (before.get(pos) != state) System.out.printf("%2ds block %d %d %d: %s -> %s%n", second, pos.getX(), pos.getY(), pos.getZ(), before.get(pos), state); });
        return now;
    }

    /**
     * Drops the entity onto the top of floor layer 63 and returns it with its own type so callers
     * keep the subtype.
     */
    private static <T extends Entity> T place(ServerLevel level, T entity, double x, double z) { entity.setPos(x, 64, z); level.addFreshEntity(entity); return entity; }

    private static Map<BlockPos, BlockState> blocks(ServerLevel level) {
        Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
        // 25 x 9 x 25 = 5625 positions, inserted x, then y, then z, so changed blocks print in
        // that order.
        for (int x = -12; x <= 12; x++) for (int y = 60; y <= 68; y++) for (int z = -12; z <= 12; z++) blocks.put(new BlockPos(x, y, z), level.getBlockState(new BlockPos(x, y, z)));
        return blocks;
    }
}
