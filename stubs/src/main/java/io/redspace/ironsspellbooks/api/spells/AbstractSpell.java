// Stand-in for ISS's AbstractSpell: costs, power, config and the cast path (castSpell takes mana when asked and calls onCast).
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractSpell {
    protected int baseManaCost, manaCostPerLevel, baseSpellPower, spellPowerPerLevel, castTime;
    public abstract ResourceLocation getSpellResource();
    public abstract DefaultConfig getDefaultConfig();
    public abstract CastType getCastType();
    public ResourceLocation getSpellIconResource() { return ResourceLocation.fromNamespaceAndPath(getSpellResource().getNamespace(), "textures/gui/spell_icons/" + getSpellResource().getPath() + ".png"); }
    public boolean isEnabled() { return getDefaultConfig().enabled; }
    public int getMaxLevel() { return getDefaultConfig().maxLevel; }
    public int getManaCost(int level) { return baseManaCost + manaCostPerLevel * (level - 1); }
    public SchoolType getSchoolType() { return new SchoolType(getDefaultConfig().schoolResource); }
    /** Base power grows by level and is scaled by the caster's spell power attribute. */
    public float getSpellPower(int level, Entity caster) {
        // Only the general spell power attribute scales power here, whereas ISS also multiplies in
        // the school's power attribute.
        double scale = caster instanceof LivingEntity living ? living.getAttributeValue(AttributeRegistry.SPELL_POWER) : 1;
        return (float) ((baseSpellPower + spellPowerPerLevel * (level - 1)) * scale);
    }
    /** Spell damage carries the school's damage type and the caster. */
    public DamageSource getDamageSource(Entity attacker) {
        ResourceLocation school = getDefaultConfig().schoolResource;
        return new DamageSource(new Holder.Reference<>(ResourceLocation.fromNamespaceAndPath(school.getNamespace(), school.getPath() + "_magic"), new DamageType(school.getPath())), attacker);
    }
    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) { return List.of(); }
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData magic) { return true; }
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource source, MagicData magic) {}
    /**
     * Only takes mana and calls onCast, whereas ISS's castSpell also starts the spell's cooldown
     * and syncs mana to the client.
     */
    public void castSpell(Level level, int spellLevel, ServerPlayer player, CastSource source, boolean consumeMana) {
        MagicData magic = MagicData.getPlayerMagicData(player);
        if (consumeMana) magic.addMana(-getManaCost(spellLevel));
        onCast(level, spellLevel, player, source, magic);
    }
}
