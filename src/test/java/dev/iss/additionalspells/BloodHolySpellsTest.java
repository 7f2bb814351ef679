package dev.iss.additionalspells;

import static dev.iss.additionalspells.SpellKind.*;
import static net.minecraft.world.effect.MobEffects.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class BloodHolySpellsTest {
    Scene s = new Scene();
    LivingEntity p = s.player;
    Zombie z = s.add(new Zombie(s.level), .5, 5.5);

    private Wolf ally() { Wolf w = s.add(new Wolf(s.level), 3.5, .5); w.team = p.team = "a"; return w; }
    private static MobEffectInstance fx(Holder<MobEffect> e) { return new MobEffectInstance(e, 200, 0, false, true); }
    private void hurt(LivingEntity e, float a) { e.hurt(e.damageSources().mobAttack(z), a); }

    /** Job 17: Blood Sacrifice trades 4 health for 40 + 25 x power mana, synced to the player. */
    @Test void bloodSacrifice() {
        float mana = s.magic().getMana();
        assertTrue(s.cast(BLOOD_SACRIFICE, 3, z));
        assertEquals(16, p.getHealth());
        assertEquals(mana + 40 + 25 * 1.3f, s.magic().getMana(), 1e-3);
        assertTrue(PacketDistributor.SENT.contains(new PacketDistributor.Sent(s.player, new SyncManaPacket(s.magic()))));
    }

    /** Job 18: Life Tap costs health for +10% spell power per level; another cast ends it. */
    @Test void lifeTap() {
        s.cast(LIFE_TAP, 1, z);
        assertEquals(16, p.getHealth());
        assertEquals(1.2, p.getAttributeValue(AttributeRegistry.SPELL_POWER), 1e-6);
        s.cast(PURIFY, 1, z);
        assertFalse(p.hasEffect(AdditionalSpells.LIFE_TAP));
        assertEquals(1, p.getAttributeValue(AttributeRegistry.SPELL_POWER), 1e-6);
    }

    /** Job 19: the caster heals 8 + 6 x power when its Blood Mark target dies. */
    @Test void bloodMark() {
        p.setHealth(2);
        s.cast(BLOOD_MARK, 1, z);
        hurt(z, 50);
        assertEquals(16, p.getHealth());
    }

    /** Job 20: a Hemorrhage target is hurt when it moves, not while it stands still. */
    @Test void hemorrhage() {
        s.cast(HEMORRHAGE, 1, z);
        s.tick(20);
        assertEquals(20, z.getHealth());
        z.setPos(2.5, 64, 5.5);
        s.tick(20);
        assertEquals(17, z.getHealth());
    }

    /** Job 21: Shared Wounds moves 0.35 of the caster's damage to the linked target. */
    @Test void sharedWounds() {
        s.cast(SHARED_WOUNDS, 1, z);
        hurt(p, 10);
        assertEquals(16.5, z.getHealth(), 1e-4);
        assertEquals(13.5, p.getHealth(), 1e-4);
    }

    /** Job 22: Purify clears poison and wither from an ally and wards it against them for its duration. */
    @Test void purify() {
        Wolf w = ally();
        w.addEffect(fx(POISON));
        w.addEffect(fx(WITHER));
        s.cast(PURIFY, 1, w);
        assertTrue(w.getActiveEffects().isEmpty());
        assertFalse(w.addEffect(fx(POISON)));
        s.tick(200);
        assertTrue(w.addEffect(fx(POISON)));
    }

    /** Job 23: Turn Undead makes near undead enemies flee and leaves other enemies alone. */
    @Test void turnUndead() {
        Cow c = s.add(new Cow(s.level), 3.5, .5);
        s.cast(TURN_UNDEAD, 1, z);
        s.tick(40);
        assertTrue(z.distanceTo(p) > 8);
        assertEquals(new Vec3(3.5, 64, .5), c.position());
    }

    /** Job 24: Consecrate hurts undead enemies 3 x power a second and gives allies resistance. */
    @Test void consecrate() {
        Wolf w = ally();
        s.cast(CONSECRATE, 1, new Vec3(.5, 63, 3.5));
        s.tick(40);
        assertEquals(14, z.getHealth());
        assertTrue(w.hasEffect(DAMAGE_RESISTANCE));
    }

    /** Job 25: Martyr's Gift costs the caster health to fully heal an ally and give absorption. */
    @Test void martyrsGift() {
        Wolf w = ally();
        w.setHealth(1);
        s.cast(MARTYRS_GIFT, 1, w);
        assertEquals(11, p.getHealth());
        assertEquals(8, w.getHealth());
        assertTrue(w.hasEffect(ABSORPTION));
    }
}
