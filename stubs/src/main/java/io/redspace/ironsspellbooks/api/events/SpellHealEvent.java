// Stand-in for ISS's SpellHealEvent.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public class SpellHealEvent extends Event {
    private final LivingEntity caster, target; private final float amount; private final SchoolType school;
    public SpellHealEvent(LivingEntity caster, LivingEntity target, float amount, SchoolType school) { this.caster = caster; this.target = target; this.amount = amount; this.school = school; }
    public LivingEntity getEntity() { return caster; }
    public LivingEntity getTargetEntity() { return target; }
    public float getHealAmount() { return amount; }
    public SchoolType getSchoolType() { return school; }
}
