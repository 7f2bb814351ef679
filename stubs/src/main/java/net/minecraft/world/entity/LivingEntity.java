// Stand-in for Minecraft's LivingEntity: health, damage and death through NeoForge's events, effects, attributes, line of sight.
package net.minecraft.world.entity;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    /**
     * Max health is a fixed field, not the game's max-health attribute, so modifiers never change
     * it.
     */
    private final float maxHealth; private float health;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    protected LivingEntity(EntityType<?> type, Level level, float maxHealth) {
        super(type, level); this.maxHealth = health = maxHealth;
        defineAttribute(AttributeRegistry.SPELL_POWER, 1); // ISS gives every living entity spell power
    }
    protected void defineAttribute(Holder<Attribute> attribute, double base) { attributes.put(attribute, new AttributeInstance(base)); }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.get(attribute).getValue(); }
    public float getHealth() { return health; }
    public float getMaxHealth() { return maxHealth; }
    public void setHealth(float value) { health = Math.max(0, Math.min(maxHealth, value)); }
    @Override public boolean isAlive() { return health > 0 && super.isAlive(); }
    public void heal(float amount) { if (isAlive()) setHealth(health + amount); }
    /** LivingDamageEvent.Pre may change the damage; at 0 health LivingDeathEvent is posted and, unless cancelled, the entity dies and leaves. */
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || amount <= 0) return false;
        // No armour, resistance, absorption or invulnerability ticks: the amount from
        // LivingDamageEvent.Pre comes straight off health, unlike the game.
        float damage = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount)).getNewDamage();
        if (damage <= 0) return false;
        setHealth(health - damage);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, damage));
        if (health <= 0 && !NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) discard();
        return true;
    }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
    public boolean addEffect(MobEffectInstance instance) {
        if (!isAlive() || NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, instance)).getResult() == MobEffectEvent.Applicable.Result.DO_NOT_APPLY) return false;
        // An existing instance is replaced outright; the game merges, keeping the higher amplifier
        // or longer duration.
        removeEffect(instance.getEffect());
        effects.put(instance.getEffect(), instance);
        instance.getEffect().value().forEachModifier(instance.getAmplifier(), (attribute, modifier) -> { if (getAttribute(attribute) != null) getAttribute(attribute).addModifier(modifier); });
        return true;
    }
    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = effects.remove(effect);
        if (removed != null) effect.value().forEachModifier(removed.getAmplifier(), (attribute, modifier) -> { if (getAttribute(attribute) != null) getAttribute(attribute).removeModifier(modifier.id()); });
        return removed != null;
    }
    public boolean hasLineOfSight(Entity other) { return level().clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Fluid.NONE)).getType() == HitResult.Type.MISS; }
    /** Effects count down and end. */
    @Override public void tick() { for (var instance : effects.values().toArray(MobEffectInstance[]::new)) if (!instance.tick()) removeEffect(instance.getEffect()); }
}
