/*
 * Catalogue of spell definitions, each constant carrying its id, school and icon names plus fixed
 * mana, mana step, cooldown, cast time and a targeted flag. The school and icon names become
 * resource locations under the irons_spellbooks namespace, and per-level helpers derive range,
 * radius and duration from a spell level. Rarity and duration are chosen per constant by switch,
 * while range and radius use one formula for every constant.
 */
package dev.iss.additionalspells;

import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.minecraft.resources.ResourceLocation;

public enum SpellKind {
    /**
     * Arguments follow the constructor order: id, school, icon, mana, manaStep, cooldown,
     * castTicks, targeted; several constants share an icon, such as SWAP and ENDER_BANISHMENT.
     */
    NATURES_BOUNTY("natures_bounty", "nature", "root", 35, 5, 12, 30, false),
    POLLEN_CLOUD("pollen_cloud", "nature", "firefly_swarm", 45, 5, 20, 20, false),
    CALL_OF_THE_WILD("call_of_the_wild", "nature", "oakskin", 60, 8, 35, 30, false),
    COMBUSTION("combustion", "fire", "fireball", 45, 6, 14, 20, true),
    CONFLAGRATION("conflagration", "fire", "fire_breath", 70, 8, 25, 30, true),
    ICE_BRIDGE("ice_bridge", "ice", "frost_step", 30, 4, 10, 15, false),
    FROZEN_GROUND("frozen_ground", "ice", "cone_of_cold", 45, 5, 20, 25, false),
    ICE_PRISON("ice_prison", "ice", "ice_block", 65, 8, 30, 25, true),
    ELECTRIFY_WATER("electrify_water", "lightning", "electrocute", 50, 6, 22, 20, false),
    /**
     * Zero mana, unlike every other entry.
     */
    BLOOD_SACRIFICE("blood_sacrifice", "blood", "blood_slash", 0, 0, 20, 0, false),
    LIFE_TAP("life_tap", "blood", "sacrifice", 20, 3, 45, 0, false),
    BLOOD_MARK("blood_mark", "blood", "blood_slash", 35, 5, 18, 10, true),
    HEMORRHAGE("hemorrhage", "blood", "ray_of_siphoning", 45, 5, 20, 20, true),
    SHARED_WOUNDS("shared_wounds", "blood", "heartstop", 65, 7, 35, 20, true),
    PURIFY("purify", "holy", "heal", 30, 4, 12, 0, false),
    TURN_UNDEAD("turn_undead", "holy", "divine_smite", 45, 5, 22, 15, false),
    CONSECRATE("consecrate", "holy", "blessing_of_life", 65, 7, 30, 30, false),
    MARTYRS_GIFT("martyrs_gift", "holy", "greater_heal", 75, 5, 45, 0, true),
    SWAP("swap", "ender", "teleport", 45, 5, 15, 0, true),
    ENDER_BANISHMENT("ender_banishment", "ender", "teleport", 60, 7, 25, 15, true),
    SPATIAL_ANCHOR("spatial_anchor", "ender", "counterspell", 60, 7, 30, 25, false),
    MADNESS("madness", "eldritch", "sculk_tentacles", 65, 7, 30, 25, true),
    DREAD("dread", "eldritch", "sonic_boom", 55, 6, 25, 20, false),
    UNMAKE("unmake", "eldritch", "abyssal_shroud", 50, 7, 15, 20, true),
    UNSTABLE_MAGIC("unstable_magic", "eldritch", "sonic_boom", 60, 7, 25, 20, true);

    public final String id;
    /**
     * Used as the path of schoolId, so it must match a school path in the irons_spellbooks
     * namespace.
     */
    public final String school;
    /**
     * Bare icon file stem; iconId adds the texture folder in front and the .png suffix after it.
     */
    public final String icon;
    public final int mana;
    public final int manaStep;
    public final int cooldown;
    public final int castTicks;
    public final boolean targeted;

    SpellKind(String id, String school, String icon, int mana, int manaStep, int cooldown,
              int castTicks, boolean targeted) {
        this.id = id;
        this.school = school;
        this.icon = icon;
        this.mana = mana;
        this.manaStep = manaStep;
        this.cooldown = cooldown;
        this.castTicks = castTicks;
        this.targeted = targeted;
    }

    public ResourceLocation schoolId() {
        return ResourceLocation.fromNamespaceAndPath("irons_spellbooks", school);
    }

    public ResourceLocation iconId() {
        return ResourceLocation.fromNamespaceAndPath("irons_spellbooks",
                "textures/gui/spell_icons/" + icon + ".png");
    }

    public SpellRarity rarity() {
        return switch (this) {
            // Only these four are RARE; any new constant falls to UNCOMMON unless it is listed
            // here.
            case SHARED_WOUNDS, MARTYRS_GIFT, MADNESS, UNMAKE -> SpellRarity.RARE;
            default -> SpellRarity.UNCOMMON;
        };
    }

    public double range(int level) {
        // Level is capped at 5, so level 1 gives 26 and any level from 5 up gives 34; levels below
        // zero drop under 24.
        return 24 + Math.min(level, 5) * 2;
    }

    public double radius(int level) {
        // Grows by 0.65 per level until the 8.0 cap: level 7 gives 7.55, while level 8 would give
        // 8.2 and is cut to 8.0.
        return Math.min(8.0, 3.0 + level * 0.65);
    }

    public int duration(int level) {
        return switch (this) {
            // For example level 2 gives 400 + 160 = 560; COMBUSTION alone ignores the level.
            case ICE_BRIDGE, FROZEN_GROUND -> 400 + 80 * level;
            case COMBUSTION -> 60;
            case POLLEN_CLOUD, ELECTRIFY_WATER -> 100 + 20 * level;
            case ICE_PRISON -> 80 + 20 * level;
            default -> 160 + 40 * level;
        };
    }
}
