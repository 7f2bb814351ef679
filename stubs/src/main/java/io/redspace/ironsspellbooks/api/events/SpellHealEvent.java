// Stand-in for ISS's SpellHealEvent.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public class SpellHealEvent extends Event {
    /**
     * Drops all four arguments, whereas ISS's event keeps the caster, target, heal amount and
     * school for listeners to read.
     */
    public SpellHealEvent(LivingEntity caster, LivingEntity target, float amount, SchoolType school) {}
}
