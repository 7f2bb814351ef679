/*
 * Checks the casting rules applied before and at release: the caster's health floor and an active
 * Life Tap, who may be targeted or teleported, what the aim must hit, and how far a target may
 * drift before release. msg reads and clears the player's action bar, so each assertion sees only
 * the message produced since the previous read.
 */
package dev.iss.additionalspells;

import static dev.iss.additionalspells.AdditionalSpells.spell;
import static dev.iss.additionalspells.SpellKind.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CastingRulesTest {
    final Scene s = new Scene();

    /**
     * Strips the mod's message key prefix, so "health" stands for
     * message.iss_additional_spells.health; null means nothing was set.
     */
    String msg() { var m = s.player.actionBar; s.player.actionBar = null; return m == null ? null : m.getKey().replace("message.iss_additional_spells.", ""); }

    /** Job 7: health floor (also at release), Life Tap active, Blood Sacrifice players only. */
    @Test void caster() {
        var p = s.player; p.setHealth(4.5F); assertFalse(s.cast(LIFE_TAP, 1, Vec3.ZERO)); assertEquals("health", msg());
        p.setHealth(20); assertTrue(spell(LIFE_TAP).checkPreCastConditions(s.level, 1, p, s.magic()));
        // The pre-cast check passed at 20 health; dropping to 4.5 before castSpell shows the floor
        // is checked again at release, where the effect is not applied.
        p.setHealth(4.5F); spell(LIFE_TAP).castSpell(s.level, 1, p, CastSource.SCROLL, true);
        assertEquals("health", msg()); assertFalse(p.hasEffect(AdditionalSpells.LIFE_TAP));
        // 5 health is accepted where 4.5 was refused, and the 4 point cost leaves 1.
        p.setHealth(5); assertTrue(s.cast(LIFE_TAP, 1, Vec3.ZERO)); assertEquals(1, p.getHealth());
        // A second Life Tap while the effect is active is refused even at full health.
        p.setHealth(20); assertFalse(s.cast(LIFE_TAP, 1, Vec3.ZERO)); assertEquals("life_tap_primed", msg());
        var z = s.add(new Zombie(s.level), 5, 5);
        // A zombie caster fails Blood Sacrifice's check.
        assertFalse(spell(BLOOD_SACRIFICE).checkPreCastConditions(s.level, 1, z, MagicData.getPlayerMagicData(z)));
    }

    /** Job 7: target choice, teleport eligibility, Swap safety. */
    @Test void targets() {
        var z = s.add(new Zombie(s.level), .5, 5.5); z.team = s.player.team = "a";
        // Combustion refuses a same-team target and an aim at empty ground.
        assertFalse(s.cast(COMBUSTION, 1, z)); assertFalse(s.cast(COMBUSTION, 1, new Vec3(.5, 65, -5)));
        // With the team cleared the zombie is an enemy: Martyr's Gift and Unmake still refuse it,
        // Combustion accepts.
        z.team = null; assertFalse(s.cast(MARTYRS_GIFT, 1, z)); assertFalse(s.cast(UNMAKE, 1, z)); assertTrue(s.cast(COMBUSTION, 1, z));
        // A riding target fails teleport eligibility for both Swap and Ender Banishment.
        z.startRiding(s.add(new Cow(s.level), 9, 9));
        assertFalse(s.cast(SWAP, 1, z)); assertEquals("teleport", msg());
        assertFalse(s.cast(ENDER_BANISHMENT, 1, z)); assertEquals("teleport", msg());
        // The wolf stands over block (-5, 63, 0), now magma, so the player's swap destination has
        // a hot floor.
        var w = s.add(new Wolf(s.level), -4.5, .5); s.set(-5, 63, 0, Blocks.MAGMA_BLOCK);
        assertFalse(s.cast(SWAP, 1, w)); assertEquals("teleport", msg());
    }

    /** Job 7: Electrify Water needs water; Purify falls back to the caster. */
    @Test void aim() {
        // y 63.9 falls inside block (0, 63, 5), which holds water only after the next line sets
        // it.
        var a = new Vec3(.5, 63.9, 5.5); assertFalse(s.cast(ELECTRIFY_WATER, 1, a)); assertEquals("water", msg());
        s.set(0, 63, 5, Blocks.WATER); assertTrue(s.cast(ELECTRIFY_WATER, 1, a));
        var w = s.add(new Wolf(s.level), 5.5, .5); w.team = s.player.team = "a"; assertTrue(s.cast(PURIFY, 1, w));
        s.player.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0, false, true));
        // Aiming Purify at empty ground falls back to the caster and clears its poison.
        assertTrue(s.cast(PURIFY, 1, new Vec3(-5, 65, .5))); assertFalse(s.player.hasEffect(MobEffects.POISON));
    }

    /** Job 7: range re-checked at release with 2 blocks slack. */
    @Test void slack() { assertTrue(caged(28.4)); assertFalse(caged(28.6)); }

    static boolean caged(double z) {
        var s = new Scene(); var t = s.add(new Zombie(s.level), .5, 10.5);
        // Aims at the box centre so the pre-cast check finds the zombie 10 blocks ahead, then
        // moves it to z before release.
        s.player.lookAt(t.getBoundingBox().getCenter()); assertTrue(spell(ICE_PRISON).checkPreCastConditions(s.level, 1, s.player, s.magic())); t.setPos(.5, 64, z);
        spell(ICE_PRISON).castSpell(s.level, 1, s.player, CastSource.SCROLL, true);
        // (-1, 64, 28) is a prison block beside the moved target's cell, placed only if release
        // went ahead; 28.4 passes and 28.6 fails, so the release limit lies between them.
        return s.block(-1, 64, 28) == Blocks.PACKED_ICE;
    }
}
