// Stand-in for ISS's TargetEntityCastData: the chosen target, kept by UUID.
package io.redspace.ironsspellbooks.capabilities.magic;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class TargetEntityCastData {
    private final UUID target;
    public TargetEntityCastData(LivingEntity target) { this.target = target.getUUID(); }
    public LivingEntity getTarget(ServerLevel level) { return level.getEntity(target) instanceof LivingEntity living ? living : null; }
}
