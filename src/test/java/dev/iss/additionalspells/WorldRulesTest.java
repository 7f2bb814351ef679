/*
 * Checks the mod's rules for the world around its spells through NeoForge events and level ticks:
 * how long FROZEN_GROUND's blocks last, what a caster's logout, removal or death undoes, how a
 * saved MADNESS anger snapshot comes back, how SPATIAL_ANCHOR limits ISS portals, and where
 * temporary blocks may go. Each test builds fresh Scenes and casts as a player. It then either
 * posts events through post, which reports whether a listener canceled them, or ticks and reads
 * blocks back. Tick counts such as 479 and 490 pin exact durations, so changing a spell's timing
 * means changing them too.
 */
package dev.iss.additionalspells;

import static dev.iss.additionalspells.SpellKind.*;
import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.capabilities.magic.PortalManager;
import io.redspace.ironsspellbooks.entity.spells.portal.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.*;
import org.junit.jupiter.api.Test;

class WorldRulesTest {
    static final Vec3 FLOOR = new Vec3(.5, 63, .5);
    /**
     * Key under which MADNESS keeps a mob's anger snapshot in its persistent data; it must match
     * the mod's key or the anger test reads nothing.
     */
    static final String KEY = "iss_additional_spells_ai_restore";

    /**
     * True only for a cancellable event that a listener canceled; any other event gives false
     * however it was handled.
     */
    static boolean post(Event e) { NeoForge.EVENT_BUS.post(e); return e instanceof ICancellableEvent c && c.isCanceled(); }
    /**
     * Registers a one-off portal on the shared PortalManager, from the entity's spot in the
     * overworld to exit in dim, then asks whether the entity may go through; these portals are
     * never removed.
     */
    static boolean trip(Entity e, ResourceKey<Level> dim, Vec3 exit) {
        UUID id = UUID.randomUUID();
        PortalManager.INSTANCE.addPortalData(id, new PortalData(id, new PortalPos(Level.OVERWORLD, e.position(), 0), UUID.randomUUID(), new PortalPos(dim, exit, 0)));
        return PortalManager.INSTANCE.canUsePortal(id, e);
    }

    /** Job 33: temporary blocks expire, resist breaking and pistons, yield to explosions, persist, and leave foreign changes alone. */
    @Test void blocks() {
        var s = new Scene(); var l = s.level; var a = new BlockPos(0, 63, 0);
        s.cast(FROZEN_GROUND, 1, FLOOR);
        // Breaking the floor block under the cast point is canceled, and the stone stays.
        assertTrue(post(new BlockEvent.BreakEvent(l, a, l.getBlockState(a), s.player)));
        assertEquals(STONE, s.block(0, 63, 0));
        // Only the event is posted and no explosion runs, yet (1,63,0) must read stone afterwards.
        post(new ExplosionEvent.Detonate(l, List.of(new BlockPos(1, 63, 0))));
        assertEquals(STONE, s.block(1, 63, 0));
        // The piston at (2,62,0) pushing up would move (2,63,0), which holds the spell's packed
        // ice, so it is canceled.
        assertTrue(post(new PistonEvent.Pre(l, new BlockPos(2, 62, 0), Direction.UP)));
        // Nine blocks out, the piston moves nothing the spell placed and goes ahead.
        assertFalse(post(new PistonEvent.Pre(l, new BlockPos(9, 62, 0), Direction.UP)));
        // The dirt at (0,63,2) is a change made by someone else, and the saved data is written
        // before time passes.
        s.set(0, 63, 2, DIRT); l.getDataStorage().save(); s.tick(479);
        // At rank 1 the ice lasts 480 ticks from the cast: after 479 ticks it is still there, and
        // the 480th tick puts the stone back.
        assertEquals(PACKED_ICE, s.block(2, 63, 0));
        s.tick(1);
        assertEquals(STONE, s.block(2, 63, 0));
        // Expiry must not overwrite the dirt placed after the cast.
        assertEquals(DIRT, s.block(0, 63, 2));
    }

    /** Job 34 and owner cancel: logout, leaving and death drop the caster's blocks, marks and Life Tap, and only its blocks. */
    @Test void cleanup() {
        // q is a second caster whose frozen ground lands around (12,63,12), apart from p's.
        var s = new Scene(); var p = s.player; var q = s.add(new ServerPlayer(s.level), 12.5, 12.5);
        var z = s.add(new Zombie(s.level), -8.5, .5);
        Scene.cast(q, FROZEN_GROUND, 1, new Vec3(12.5, 63, 12.5));
        s.cast(FROZEN_GROUND, 1, FLOOR); s.cast(COMBUSTION, 1, z); s.cast(LIFE_TAP, 1, FLOOR);
        assertTrue(p.hasEffect(AdditionalSpells.LIFE_TAP));
        // 60 ticks pass so that a Combustion still running would show as lost health on the
        // zombie, whose full health is 20.
        post(new PlayerEvent.PlayerLoggedOutEvent(p)); s.tick(60);
        assertEquals(STONE, s.block(2, 63, 0));
        // The other player's ice must stay.
        assertEquals(PACKED_ICE, s.block(12, 63, 12));
        assertFalse(p.hasEffect(AdditionalSpells.LIFE_TAP));
        assertEquals(20, z.getHealth());
        s = new Scene(); p = s.player;
        // discard alone, with no logout or death event, must also undo the caster's blocks and
        // Life Tap.
        s.cast(FROZEN_GROUND, 1, FLOOR); s.cast(LIFE_TAP, 1, FLOOR); p.discard();
        assertEquals(STONE, s.block(2, 63, 0));
        assertFalse(p.hasEffect(AdditionalSpells.LIFE_TAP));
        s = new Scene();
        // Death is only posted as an event with out-of-world damage; the player is not actually
        // killed.
        s.cast(FROZEN_GROUND, 1, FLOOR); post(new LivingDeathEvent(s.player, s.player.damageSources().fellOutOfWorld()));
        assertEquals(STONE, s.block(2, 63, 0));
    }

    /** Job 34: a mob joining with a leftover anger snapshot gets it back less the time passed; level unload ends influences. */
    @Test void anger() {
        // w is angry at the player for 400 ticks; f is a second wolf not yet in the level.
        var s = new Scene(); var w = s.add(new Wolf(s.level), 4.5, .5); var f = new Wolf(s.level);
        w.setRemainingPersistentAngerTime(400); w.setPersistentAngerTarget(s.player.getUUID());
        s.cast(MADNESS, 1, w);
        // Copies w's snapshot onto f, as a saved mob would carry it back when loaded.
        f.getPersistentData().put(KEY, w.getPersistentData().getCompound(KEY));
        s.tick(30); s.add(f, 8.5, 8.5);
        // 400 ticks of anger less the 30 that passed before f joined gives 370.
        assertEquals(370, f.getRemainingPersistentAngerTime());
        assertEquals(s.player.getUUID(), f.getPersistentAngerTarget());
        // The snapshot is used up when the mob joins.
        assertFalse(f.getPersistentData().contains(KEY));
        // Unloading the level ends the MADNESS influence, and with it w's snapshot.
        post(new LevelEvent.Unload(s.level));
        assertFalse(w.getPersistentData().contains(KEY));
    }

    /** Job 35: an ISS portal refuses a traveler in a Spatial Anchor or an exit in one of the exit's level. */
    @Test void portals() {
        // A nether level on the same server, with player q standing at (100.5,64,100.5) in it.
        var s = new Scene(); var n = new ServerLevel(Scene.SERVER, Level.NETHER); var q = new ServerPlayer(n);
        var c = s.add(new Cow(s.level), 15.5, 15.5); var far = new Vec3(100.5, 64, 100.5);
        q.setPos(100.5, 64, 100.5); n.addFreshEntity(q);
        // Each player anchors the ground under itself, p in the overworld and q in the nether.
        s.cast(SPATIAL_ANCHOR, 1, FLOOR); Scene.cast(q, SPATIAL_ANCHOR, 1, new Vec3(100.5, 0, 100.5));
        // The player stands in its own anchor, so even a trip within the overworld is refused.
        assertFalse(trip(s.player, Level.OVERWORLD, new Vec3(-15, 64, -15)));
        // The cow at (15.5,15.5) is outside any anchor, but the exit (.5,64,.5) falls in p's
        // anchor.
        assertFalse(trip(c, Level.OVERWORLD, new Vec3(.5, 64, .5)));
        // The exit (100.5,64,100.5) in the nether lies in q's anchor.
        assertFalse(trip(c, Level.NETHER, far));
        // The same coordinates in the overworld are not anchored, so the check uses the exit's own
        // level.
        assertTrue(trip(c, Level.OVERWORLD, far));
    }

    /** TemporaryBlocks rules: nothing is placed where the player may not build; entries in unloaded chunks wait for the load. */
    @Test void rules() {
        // With mayBuild false the player may not build, so the cast must leave the floor
        // untouched.
        var s = new Scene(); s.player.mayBuild = false;
        s.cast(FROZEN_GROUND, 1, FLOOR);
        assertEquals(STONE, s.block(0, 63, 0));
        s = new Scene(); s.cast(FROZEN_GROUND, 1, FLOOR);
        // Chunk (0,0) covers x 0 to 15 and z 0 to 15. After 490 ticks, past the 480-tick life,
        // (-2,63,0) in chunk (-1,0) has reverted, while (2,63,0) in the unloaded chunk still holds
        // ice.
        s.level.unloadChunk(0, 0); s.tick(490);
        assertEquals(STONE, s.block(-2, 63, 0));
        assertEquals(PACKED_ICE, s.block(2, 63, 0));
        // Once the chunk loads, the waiting entry is applied within five ticks.
        s.level.loadChunk(0, 0); s.tick(5);
        assertEquals(STONE, s.block(2, 63, 0));
    }
}
