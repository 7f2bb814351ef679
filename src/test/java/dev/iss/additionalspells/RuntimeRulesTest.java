/*
 * Checks rules that apply while spells run: per-dimension caps from the server config, Shared
 * Wounds breaking with distance, a single rebound for Unmake, a single punishment for Unstable
 * Magic, ward expiry for Purify, TeleportSupport.safe, reactions to SpellTeleportEvent listeners,
 * and what Madness restores on expiry. Summon is a ServerPlayer that names a summoner, so it can
 * cast spells and also count as a summon. The static fields to and cancel steer the teleport
 * listener and are reset in finally, and listeners added to NeoForge.EVENT_BUS are unregistered in
 * finally so later tests are unaffected.
 */
package dev.iss.additionalspells;

import static dev.iss.additionalspells.SpellKind.*;
import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.events.SpellTeleportEvent;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;
import java.nio.file.*;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RuntimeRulesTest {
    static class Summon extends ServerPlayer implements IMagicSummon {
        final Entity s;
        Summon(ServerLevel l, Entity s) { super(l); this.s = s; }
        public Entity getSummoner() { return s; }
    }
    static Vec3 to; static boolean cancel;

    /**
     * Casts at the target's box centre through the static Scene.cast, so a caster other than the
     * scene's player can be used.
     */
    static void cast(ServerPlayer p, SpellKind k, LivingEntity t) { Scene.cast(p, k, 1, t.getBoundingBox().getCenter()); }
    static Zombie zombie(Scene s, double x, double z) { return s.add(new Zombie(s.level), x, z); }
    /**
     * Tests a fresh zombie's fit at column x, height y, z 5.5; each call adds another zombie at
     * the origin.
     */
    static boolean safe(Scene s, double x, double y) { return TeleportSupport.safe(s.level, zombie(s, 0, 0), new Vec3(x + .5, y, 5.5)); }

    /** Server config caps: marks and areas per dimension, conflagration targets and generations. */
    @Test
    void caps(@TempDir Path dir) throws Exception {
        var s = new Scene();
        // Caps: 8 areas and 32 marks per dimension, 3 Conflagration targets per cast, 1 generation
        // of spread.
        Files.writeString(dir.resolve("iss_additional_spells-server.toml"), "[limits]\nareasPerDimension=8\nmarksPerDimension=32\n"
                + "conflagrationTargetsPerCast=3\nconflagrationGenerations=1\n");
        new MinecraftServer(dir);
        try {
            // x runs -14 to 14 in steps of 4, eight zombies: 8 x 4 = 32 marked casts reach the
            // marks cap and 8 clouds reach the area cap.
            for (int i = -14; i < 16; i += 4) {
                var z = zombie(s, i, 10);
                for (var k : List.of(BLOOD_MARK, HEMORRHAGE, UNSTABLE_MAGIC, CONFLAGRATION)) s.cast(k, 1, z);
                s.cast(POLLEN_CLOUD, 1, new Vec3(i, 64, -10));
            }
            var p = zombie(s, .5, -18);
            s.cast(COMBUSTION, 1, p); s.cast(POLLEN_CLOUD, 1, new Vec3(.5, 64, -18)); s.tick(60);
            // With both caps full, a further Combustion and Pollen Cloud do nothing: at 60 ticks,
            // when Combustion would detonate, the zombie is unhurt and not blind.
            assertEquals(20, p.getHealth()); assertFalse(p.hasEffect(MobEffects.BLINDNESS));
            s = new Scene();
            var zs = new ArrayList<Zombie>();
            // Row: x 0, 2.5 and 5 on z 10, each 2.5 from the next.
            for (int i = 0; i < 3; i++) zs.add(zombie(s, i * 2.5, 10));
            // Square: x 0 or 2 by z -10 or -12, so every corner is within 3 blocks of the others.
            for (int i = 0; i < 4; i++) zs.add(zombie(s, i % 2 * 2, -10 - i / 2 * 2));
            s.cast(CONFLAGRATION, 1, zs.get(0)); s.cast(CONFLAGRATION, 1, zs.get(3)); s.tick(40);
            assertEquals(20, zs.get(2).getHealth());
            // Row: zs[0] spreads to zs[1], but one generation stops there, so zs[2] stays whole;
            // square: three targets per cast burn three of four; 2 + 3 = 5.
            assertEquals(5, zs.stream().filter(z -> z.getHealth() < 20).count());
        } finally { new MinecraftServer(Path.of("target/no-config")); }
    }

    /** Shared Wounds: the link breaks past 32 blocks and stays broken when the target returns. */
    @Test
    void linkBreaks() {
        var s = new Scene();
        var z = zombie(s, 10.5, .5);
        var src = z.damageSources().mobAttack(z);
        s.cast(SHARED_WOUNDS, 1, z);
        // At x 31.5 the zombie is 31 away, so 0.35 x 5 = 1.75 moves to it; at 33 the link breaks
        // and stays broken back at 10, so the player takes 3.25 + 5 + 5 and ends at 6.75.
        for (int x : new int[] {31, 33, 10}) { z.teleportTo(x + .5, 64, .5); s.player.hurt(src, 5); }
        assertEquals(18.25f, z.getHealth()); assertEquals(6.75f, s.player.getHealth());
    }

    /** Unmake: a reflected hit is not reflected again, even when its attacker is itself unmade. */
    @Test
    void reboundOnce() {
        var s = new Scene();
        var x = zombie(s, -10, -10);
        var sm = zombie(s, 10, -10);
        var p = s.add(new Summon(s.level, x), 5.5, .5);
        var m = s.add(new Summon(s.level, sm), 5.5, 8.5);
        // The player unmakes p, then p, itself unmade, unmakes m.
        s.cast(UNMAKE, 1, p); cast(p, UNMAKE, m);
        s.player.hurt(m.damageSources().mobAttack(m), 8);
        // m's 8-point hit on the player rebounds 4 onto sm; x, summoner of p, stays at 20, so the
        // rebound is not reflected again.
        assertEquals(16, sm.getHealth()); assertEquals(20, x.getHealth());
    }

    /** Unstable Magic: the punishment does not start another round, even when it makes the target cast. */
    @Test
    void punishOnce() {
        var s = new Scene();
        var t = s.add(new ServerPlayer(s.level), 5.5, .5);
        // Makes t cast Purify whenever it takes damage, which would start a new punishment round
        // each time.
        Consumer<LivingDamageEvent.Post> l = e -> { if (e.getEntity() == t) cast(t, PURIFY, t); };
        s.cast(UNSTABLE_MAGIC, 1, t);
        NeoForge.EVENT_BUS.addListener(LivingDamageEvent.Post.class, l);
        try { cast(t, PURIFY, t); } finally { NeoForge.EVENT_BUS.unregister(l); }
        // Rank 1 hurts 4 once; 16 shows the cast made inside the damage listener was not punished.
        assertEquals(16, t.getHealth());
    }

    /** Purify: a shorter recast at a lower rank keeps the longer ward. */
    @Test
    void wardKeepsLaterExpiry() {
        var s = new Scene();
        // Both casts aim at empty ground and fall back to the caster; after 300 ticks, past a
        // single rank-1 ward, the rank-5 ward still blocks poison.
        s.cast(PURIFY, 5, new Vec3(0, 64, 9)); s.cast(PURIFY, 1, new Vec3(0, 64, 9)); s.tick(300);
        assertFalse(s.player.addEffect(new MobEffectInstance(MobEffects.POISON, 99, 0, false, true)));
    }

    /** TeleportSupport.safe: fluid, fire or a solid block in the box, the build ceiling, no floor or a hot or spiky one. */
    @Test
    void teleportSafety() {
        var s = new Scene();
        s.set(5, 317, 5, STONE);
        // 64 stands on the floor and 318 on the stone at 317; 66 has only air at 65 below, and
        // 318.1 is rejected as the build-ceiling case.
        assertTrue(safe(s, 5, 64) && safe(s, 5, 318)); assertFalse(safe(s, 5, 66)); assertFalse(safe(s, 5, 318.1));
        var b = List.of(WATER, FIRE, STONE, MAGMA_BLOCK, CAMPFIRE, CACTUS);
        for (int i = 0; i < 6; i++) {
            // Water, fire and stone go at 65 or 64 inside the zombie's box; magma, campfire and
            // cactus replace the floor at 63.
            s.set(i * 2 - 6, i < 3 ? 65 - i % 2 : 63, 5, b.get(i));
            assertFalse(safe(s, i * 2 - 6, 64), "" + b.get(i));
        }
    }

    /** SpellTeleportEvent: cancelled or redirected unsafely, Swap fails with both in place; a safe redirect is followed; Banishment scans on. */
    @Test
    void teleportEvents() {
        var s = new Scene();
        var z = zombie(s, 5.5, .5);
        var o = new Vec3(.5, 64, .5);
        var a = new Vec3(-5.5, 64, .5);
        Consumer<SpellTeleportEvent> l = e -> {
            e.setCanceled(cancel);
            // A redirect applies once: to is cleared after use so later events keep their own
            // targets.
            if (to != null) { e.setTargetX(to.x); e.setTargetY(to.y); e.setTargetZ(to.z); to = null; }
        };
        NeoForge.EVENT_BUS.addListener(SpellTeleportEvent.class, l);
        try {
            // Cancelled, so neither moves.
            cancel = true; s.cast(SWAP, 1, z);
            // Redirected to 6 blocks above the floor over air, so the swap fails and both stay
            // where they were, as the next line asserts.
            cancel = false; to = a.add(0, 6, 0); s.cast(SWAP, 1, z);
            assertEquals(o, s.player.position()); assertEquals(new Vec3(5.5, 64, .5), z.position());
            // A safe redirect is followed: the player lands at a and the zombie takes the player's
            // old spot.
            to = a; s.cast(SWAP, 1, z);
            assertEquals(a, s.player.position()); assertEquals(o, z.position());
            // Redirected 16 blocks up, which is unsafe, so Banishment keeps scanning and lands on
            // the floor more than 8 away.
            to = o.add(0, 16, 0); s.cast(ENDER_BANISHMENT, 1, z);
            assertEquals(64, z.getY()); assertTrue(z.position().distanceTo(o) > 8);
        } finally { NeoForge.EVENT_BUS.unregister(l); to = null; cancel = false; }
    }

    /** Madness expiry restores a live old target, aggression and a wolf's anger less the elapsed time, not a dead old target. */
    @Test
    void madnessRestores() {
        var s = new Scene();
        s.player.creative = true;
        var z = zombie(s, 15, 15);
        var w = s.add(new Wolf(s.level), 15, -15);
        var c = s.add(new Cow(s.level), -15, -15);
        var d = s.add(new Cow(s.level), -15, -15);
        z.setTarget(c); z.setAggressive(true); w.setTarget(d); w.setRemainingPersistentAngerTime(400);
        for (var m : List.of(z, w)) s.cast(MADNESS, 1, m);
        s.tick(100);
        // Changes made during Madness; d's death decides whether the wolf's old target comes back.
        z.setAggressive(false); w.setRemainingPersistentAngerTime(0); d.hurt(d.damageSources().fellOutOfWorld(), 99);
        s.tick(100);
        assertSame(c, z.getTarget()); assertTrue(z.isAggressive());
        // The dead d is not restored; anger 400 less the 200 elapsed ticks leaves 200.
        assertNull(w.getTarget()); assertEquals(200, w.getRemainingPersistentAngerTime());
    }
}
