// Stand-in for ISS's SpellTeleportEvent: a spell's teleport, cancellable and redirectable like any EntityTeleportEvent.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;

public class SpellTeleportEvent extends EntityTeleportEvent {
    public SpellTeleportEvent(AbstractSpell spell, Entity entity, double x, double y, double z) { super(entity, x, y, z); }
}
