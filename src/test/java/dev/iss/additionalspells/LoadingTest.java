/*
 * Checks what loading the mod sets up: registered spells and effect, the creative tab's contents
 * and icon, spell info with its English text, spell and effect icons, and reading the server
 * config. id builds a location in the mod's namespace, tab looks the creative tab up by it, and
 * scroll asserts an item is the library's scroll before reading its spell container. tap writes a
 * config file and restarts the server from that folder, so config reloads from an empty folder
 * afterwards to restore defaults for other tests.
 */
package dev.iss.additionalspells;

import static dev.iss.additionalspells.AdditionalSpells.spell;
import static dev.iss.additionalspells.SpellKind.*;
import static org.junit.jupiter.api.Assertions.*;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.config.ModConfig;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {
    final Scene s = new Scene();

    static ResourceLocation id(String p) { return ResourceLocation.parse("iss_additional_spells:" + p); }
    static CreativeModeTab tab() { return Registry.of(Registries.CREATIVE_MODE_TAB).get(id("spells")); }
    static ISpellContainer scroll(ItemStack i) { assertSame(ItemRegistry.SCROLL.get(), i.getItem()); return ISpellContainer.get(i); }

    /** Job 1: spells, effect, tab and server config registered. */
    @Test void load() {
        // Exactly 25 kinds, and the spell registered under each kind's id reports that same kind.
        assertEquals(25, values().length); for (var k : values()) assertEquals(k, ((AdditionalSpell) SpellRegistry.getSpell(id(k.id))).kind);
        assertInstanceOf(LifeTapEffect.class, Registry.of(Registries.MOB_EFFECT).get(id("life_tap")));
        assertNotNull(tab());
        // The server config must be registered under the mod id with Balance's spec.
        assertTrue(ModConfig.CONFIGS.contains(new ModConfig(ModConfig.Type.SERVER, Balance.SPEC, "iss_additional_spells")));
    }

    /** Job 2: creative tab scrolls and icon. */
    @Test void creativeTab() {
        // Swap is disabled through its default config and re-enabled in finally so later tests see
        // it enabled.
        var cfg = spell(SWAP).getDefaultConfig(); cfg.enabled = false;
        try { var it = tab().getDisplayItems().iterator();
            // The tab lists one scroll per level 1..max for each enabled spell, in enum order;
            // Swap's scrolls are skipped, and hasNext below proves nothing else follows.
            for (var k : values()) for (int l = 1; spell(k).isEnabled() && l <= spell(k).getMaxLevel(); l++) { var c = scroll(it.next()); assertSame(spell(k), c.spell()); assertEquals(l, c.level()); }
            assertFalse(it.hasNext());
        } finally { cfg.enabled = true; }
        // The tab icon is a level-1 Nature's Bounty scroll.
        var c = scroll(tab().getIconItem()); assertSame(spell(NATURES_BOUNTY), c.spell()); assertEquals(1, c.level());
    }

    /** Job 3: spell info and English text for every key. */
    @Test void info() throws Exception {
        // Martyr's Gift info works with a null caster and shows range 30 at rank 3.
        assertEquals("[spell.iss_additional_spells.martyrs_gift.description, info.iss_additional_spells.range[30]]", spell(MARTYRS_GIFT).getUniqueInfo(3, null).toString());
        // Life Tap's health cost reads 4.0 at rank 3 for the player.
        assertEquals("[spell.iss_additional_spells.life_tap.description, info.iss_additional_spells.health_cost[4.0]]", spell(LIFE_TAP).getUniqueInfo(3, s.player).toString());
        var keys = new ArrayList<>(List.of(tab().getDisplayName().getKey(), "effect.iss_additional_spells.life_tap"));
        for (var m : List.of("health", "life_tap_primed", "teleport", "water")) keys.add("message.iss_additional_spells." + m);
        // Every key any spell's info produces at rank 1 must have text too.
        for (var k : values()) { keys.add("spell.iss_additional_spells." + k.id); spell(k).getUniqueInfo(1, s.player).forEach(c -> keys.add(c.getKey())); }
        var json = new String(getClass().getResourceAsStream("/assets/iss_additional_spells/lang/en_us.json").readAllBytes());
        // The regex requires the quoted key, a colon and space, then a quote followed by a
        // non-quote character, so empty values fail.
        for (var k : keys) assertTrue(json.matches("(?s).*\"" + k + "\": \"[^\"].*"), k);
    }

    /** Job 4: spell icons (SpellMixin). */
    @Test void icon() {
        for (var k : values()) assertEquals(k.iconId(), spell(k).getSpellIconResource());
        // Swap reuses the base library's teleport icon rather than one in the mod's namespace.
        assertEquals("irons_spellbooks:textures/gui/spell_icons/teleport.png", spell(SWAP).getSpellIconResource().toString());
    }

    /** Job 5: Life Tap drawn with Strength's icon (EffectIconMixin). */
    @Test void effectIcon() {
        // Life Tap resolves to the same sprite as Strength (DAMAGE_BOOST), while other effects
        // keep their own, as poison shows.
        var m = new MobEffectTextureManager(); assertEquals(m.get(MobEffects.DAMAGE_BOOST), m.get(AdditionalSpells.LIFE_TAP));
        assertEquals("minecraft:mob_effect/poison", m.get(MobEffects.POISON).toString());
    }

    /** Job 6: server config file. */
    @Test void config(@TempDir Path dir) throws Exception {
        // A cost of 6.0 from the file leaves 20 - 6 = 14; finally restarts from a folder with no
        // file so the defaults return.
        try { assertEquals(14, tap(dir, "6.0")); } finally { new MinecraftServer(dir.resolve("none")); }
    }

    static float tap(Path dir, String cost) throws Exception {
        Files.writeString(dir.resolve("iss_additional_spells-server.toml"), "[health]\nlifeTapCost = " + cost);
        // The Scene is built after the restart, so the cast reads the cost just written.
        new MinecraftServer(dir); var s = new Scene(); s.cast(LIFE_TAP, 1, Vec3.ZERO); return s.player.getHealth();
    }

    /** Rule: Martyr's Gift health cost. */
    @Test void martyrCost() {
        var w = s.add(new Wolf(s.level), .5, 3.5); w.team = s.player.team = "a";
        s.cast(MARTYRS_GIFT, 1, w); assertEquals(11, s.player.getHealth());
        // healthCost takes the target as well as the kind; for this wolf it gives 4.
        assertEquals(4, Balance.healthCost(MARTYRS_GIFT, w));
    }
}
