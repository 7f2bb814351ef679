package dev.iss.additionalspells;

import static dev.iss.additionalspells.SpellKind.*;
import static net.minecraft.world.effect.MobEffects.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ElementalSpellsTest {
    static final Block I = Blocks.PACKED_ICE, W = Blocks.WATER;
    static Vec3 at(double x, double z) { return new Vec3(x, 64, z); }
    static Zombie z(Scene s, double x, double z) { return s.add(new Zombie(s.level), x, z); }
    static int age(Scene s, int x) { return s.level.getBlockState(new BlockPos(x, 64, 0)).getAge(); }
    static void fill(Scene s, int x0, int x1, int z0, int z1, Block b) { for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) s.set(x, 63, z, b); }
    static int ice(Scene s, int x0, int y0, int z0, int x1, int y1, int z1) {
        int n = 0;
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) if (s.block(x, y, z) == I) n++;
        return n;
    }

    /** Job 8: Nature's Bounty bone-meals crops in its radius, once at rank 1, three times at rank 5. */
    @Test void bounty() {
        var s = new Scene(); s.set(2, 64, 0, Blocks.WHEAT); s.set(5, 64, 0, Blocks.WHEAT);
        s.cast(NATURES_BOUNTY, 1, at(2, 0));
        assertTrue(age(s, 2) >= 2 && age(s, 2) <= 5); assertEquals(0, age(s, 5));
        s.set(2, 64, 0, Blocks.WHEAT); s.cast(NATURES_BOUNTY, 5, at(2, 0));
        assertTrue(age(s, 2) >= 6);
    }

    /** Job 9: Pollen Cloud blinds and weakens enemies in its area, not allies. */
    @Test void pollen() {
        var s = new Scene(); var e = z(s, 5, 1); var f = z(s, 5, 0); f.team = s.player.team = "a";
        s.cast(POLLEN_CLOUD, 1, at(5, 0)); s.tick(10);
        assertTrue(e.hasEffect(BLINDNESS) && e.hasEffect(WEAKNESS));
        assertFalse(f.hasEffect(BLINDNESS) || f.hasEffect(WEAKNESS));
    }

    /** Job 10: Call of the Wild sets untamed animals on the caster's enemies, not tamed ones. */
    @Test void wild() {
        var s = new Scene(); var w = s.add(new Wolf(s.level), -2, 0); w.setOwnerUUID(s.player.getUUID());
        s.add(new Cow(s.level), 2, 0); var z = z(s, 4, 0);
        s.cast(CALL_OF_THE_WILD, 1, z); s.tick(20);
        assertTrue(z.getHealth() < 20); assertNull(w.getTarget());
    }

    /** Job 11: Combustion detonates at 60 ticks, not before, for 10 x power on enemies near the mark. */
    @Test void combustion() {
        var s = new Scene(); var z = z(s, 5, 0); var y = z(s, 7, 2);
        s.cast(COMBUSTION, 3, z); s.tick(59);
        assertEquals(40, z.getHealth() + y.getHealth()); s.tick(1);
        assertEquals(7, z.getHealth(), .01); assertEquals(7, y.getHealth(), .01);
    }

    /** Job 12: Conflagration burns 2.5 x power a second and spreads to enemies within 3 blocks. */
    @Test void conflagration() {
        var s = new Scene(); var z = z(s, 5, 0); var y = z(s, 7, 0); var x = z(s, 11, 0);
        s.cast(CONFLAGRATION, 3, z); s.tick(25);
        assertEquals(13.5, z.getHealth(), .01); assertEquals(16.75, y.getHealth(), .01); assertEquals(20, x.getHealth());
    }

    /** Job 13: Ice Bridge lays a three-wide ice path over air and water, restored at 400 + 80 x rank ticks. */
    @Test void bridge() {
        var s = new Scene(); fill(s, 2, 8, -2, 2, Blocks.AIR); s.set(4, 63, 0, W);
        s.cast(ICE_BRIDGE, 1, at(9, .5));
        assertEquals(21, ice(s, 0, 63, -2, 9, 63, 2)); assertEquals(I, s.block(4, 63, 0));
        s.tick(479); assertEquals(21, ice(s, 0, 63, -2, 9, 63, 2)); s.tick(1);
        assertEquals(0, ice(s, 0, 63, -2, 9, 63, 2)); assertEquals(W, s.block(4, 63, 0));
    }

    /** Job 14: Frozen Ground freezes freezable ground in a disc, leaves other blocks, restores at expiry. */
    @Test void frozen() {
        var s = new Scene(); s.set(5, 63, 1, Blocks.OBSIDIAN); s.set(5, 63, -1, Blocks.DIRT);
        s.cast(FROZEN_GROUND, 1, at(5.5, .5));
        assertEquals(28, ice(s, 0, 63, -5, 10, 63, 5)); assertEquals(Blocks.OBSIDIAN, s.block(5, 63, 1));
        s.tick(480); assertEquals(0, ice(s, 0, 63, -5, 10, 63, 5)); assertEquals(Blocks.DIRT, s.block(5, 63, -1));
    }

    /** Job 15: Ice Prison walls and roofs the target in ice, leaving its cell and the floor, for a while. */
    @Test void prison() {
        var s = new Scene(); var z = z(s, 4.5, .5);
        s.cast(ICE_PRISON, 1, z);
        assertEquals(25, ice(s, 2, 62, -2, 6, 67, 2));
        s.tick(100); assertEquals(0, ice(s, 2, 62, -2, 6, 67, 2));
    }

    /** Job 16: Electrify Water hurts enemies touching the aimed pool 3 x power once a second, not others. */
    @Test void electrify() {
        var s = new Scene(); fill(s, 3, 7, -2, 2, W); var z = z(s, 5, 0); var y = z(s, 9, 0);
        s.cast(ELECTRIFY_WATER, 3, at(5.5, .5)); s.tick(19);
        assertEquals(20, z.getHealth()); s.tick(1);
        assertEquals(16.1, z.getHealth(), .01); assertEquals(20, y.getHealth());
    }
}
