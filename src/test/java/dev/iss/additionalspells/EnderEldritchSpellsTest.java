package dev.iss.additionalspells;

import static dev.iss.additionalspells.SpellKind.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import org.junit.jupiter.api.Test;

class EnderEldritchSpellsTest {
    private static class S extends Zombie implements IMagicSummon {
        final Entity o;
        S(Level l, Entity o) { super(l); this.o = o; }
        public Entity getSummoner() { return o; }
    }
    private static Vec3 v(double x, double z) { return new Vec3(x, 64, z); }
    private static boolean tp(Entity e, Vec3 t) { return NeoForge.EVENT_BUS.post(new EntityTeleportEvent(e, t.x, t.y, t.z)).isCanceled(); }

    /** 26: Swap trades places only when both places are safe. */
    @Test void swap() {
        var s = new Scene(); var z = s.add(new Zombie(s.level), 5.5, .5);
        s.set(0, 63, 0, Blocks.AIR); assertFalse(s.cast(SWAP, 1, z)); assertEquals(v(5.5, .5), z.position());
        s.set(0, 63, 0, Blocks.STONE); assertTrue(s.cast(SWAP, 1, z));
        assertEquals(v(5.5, .5), s.player.position()); assertEquals(v(.5, .5), z.position());
    }

    /** 27: Ender Banishment moves the target 60-100% of 12 + 5 x rank away onto safe floor. */
    @Test void banish() {
        var s = new Scene(); var z = s.add(new Zombie(s.level), 5.5, .5);
        for (int x = -45; x < 46; x++) for (int y = -45; y < 46; y++) for (int h = 63; h < (x < 0 ? 71 : 64); h++) s.set(x, h, y, Blocks.STONE);
        for (int i = 0; i < 9; i++) {
            z.setPos(5.5, 64, .5); assertTrue(s.cast(ENDER_BANISHMENT, 3, z));
            double d = Math.hypot(z.getX() - 5.5, z.getZ() - .5);
            assertTrue(d > 15.4 && d < 27.8 && z.getY() == 64 && z.getX() > 0, "" + z.position());
        }
    }

    /** 28: Spatial Anchor cancels teleports in or out of it, and Swap into it. */
    @Test void anchor() {
        var s = new Scene(); var z = s.add(new Zombie(s.level), 8.5, .5); var c = s.add(new Cow(s.level), -5.5, .5);
        assertTrue(s.cast(SPATIAL_ANCHOR, 1, v(8.5, .5)));
        assertTrue(tp(z, v(-9, 0))); assertTrue(tp(c, z.position())); assertFalse(tp(c, v(-9, 0)));
        assertFalse(s.cast(SWAP, 1, z)); assertEquals(v(8.5, .5), z.position());
    }

    /** 29: a maddened Zombie attacks a creature near it. */
    @Test void madness() {
        var s = new Scene(); var z = s.add(new Zombie(s.level), .5, 18.5); var c = s.add(new Cow(s.level), 3.5, 18.5);
        assertTrue(s.cast(MADNESS, 1, z)); s.tick(40);
        assertTrue(c.getHealth() < 10);
    }

    /** 30: enemies inside Dread flee from its centre. */
    @Test void dread() {
        var s = new Scene(); var z = s.add(new Zombie(s.level), 6.5, .5);
        assertTrue(s.cast(DREAD, 1, v(5.5, .5))); s.tick(60);
        assertTrue(z.position().distanceTo(v(5.5, .5)) > 3);
    }

    /** 31: Unmake reflects an enemy summon's hits onto its summoner, or hurts a summon without one. */
    @Test void unmake() {
        var s = new Scene(); var m = s.add(new Zombie(s.level), .5, 9.5); var u = s.add(new S(s.level, m), 5.5, .5);
        var c = s.add(new Zombie(s.level), 5.5, 4.5); var w = s.add(new S(s.level, null), -5.5, .5); var d = u.damageSources().mobAttack(u);
        assertTrue(s.cast(UNMAKE, 3, u)); c.hurt(d, 8); c.hurt(d, 30);
        assertEquals(20 - 5.2f - 13, m.getHealth(), 1e-3);
        assertTrue(s.cast(UNMAKE, 3, w)); assertEquals(20 - 15.6f, w.getHealth(), 1e-3);
    }

    /** 32: each successful cast of a player marked by Unstable Magic hurts it 4 x power. */
    @Test void unstable() {
        var s = new Scene(); var q = s.add(new ServerPlayer(s.level), 5.5, .5);
        assertTrue(s.cast(UNSTABLE_MAGIC, 3, q));
        for (int i = 0; i < 2; i++) assertTrue(Scene.cast(q, NATURES_BOUNTY, 1, Vec3.ZERO));
        assertEquals(20 - 10.4f, q.getHealth(), 1e-3);
    }
}
