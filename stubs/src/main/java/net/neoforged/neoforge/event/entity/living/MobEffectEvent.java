// Stand-in for NeoForge's MobEffectEvent: Applicable decides whether an effect may be added.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public abstract class MobEffectEvent extends LivingEvent {
    private final MobEffectInstance instance;
    protected MobEffectEvent(LivingEntity entity, MobEffectInstance instance) { super(entity); this.instance = instance; }
    public MobEffectInstance getEffectInstance() { return instance; }
    public static class Applicable extends MobEffectEvent {
        public enum Result { APPLY, DEFAULT, DO_NOT_APPLY }
        private Result result = Result.DEFAULT;
        public Applicable(LivingEntity entity, MobEffectInstance instance) { super(entity, instance); }
        /**
         * This gives only the raw result; there is no getApplicationResult that resolves DEFAULT
         * against the entity, as NeoForge has.
         */
        public Result getResult() { return result; }
        public void setResult(Result result) { this.result = result; }
    }
}
