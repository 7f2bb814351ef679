/*
 * Runs after the spell library's portal manager decides whether an entity may use a portal, and
 * turns an allowed use into a refusal when TeleportSupport.blockedByAnchor reports the estimated
 * arrival point as anchored.
 */
package dev.iss.additionalspells.mixin;

import dev.iss.additionalspells.TeleportSupport;

import io.redspace.ironsspellbooks.capabilities.magic.PortalManager;
import io.redspace.ironsspellbooks.entity.spells.portal.PortalData;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PortalManager.class, remap = false)
abstract class PortalManagerMixin {
    @Inject(method = "canUsePortal(Ljava/util/UUID;Lnet/minecraft/world/entity/Entity;)Z", at = @At("RETURN"), cancellable = true)
    private void blockAnchoredPortal(UUID portalId, Entity traveler, CallbackInfoReturnable<Boolean> cir) {
        // Only an already allowed use on the server is rechecked, so a refusal is never turned
        // into permission.
        if (!cir.getReturnValue() || !(traveler.level() instanceof ServerLevel source)) return;
        PortalData data = ((PortalManager) (Object) this).getPortalData(portalId);
        if (data == null) return;
        data.getConnectedPortalPos(portalId).ifPresent(exit -> {
            // Estimate where the traveler would arrive, keeping their height relative to the entry portal
            Entity entry = source.getEntity(portalId);
            // Without a loaded entry portal entity the offset is zero, so arrival is estimated at
            // the exit position itself.
            double offset = entry == null ? 0 : traveler.getY() - entry.getY();
            // Block portals land exactly at the exit; otherwise a traveler 1.5 above the entry, in
            // the same dimension, is estimated at exit height plus 1.6.
            Vec3 destination = exit.pos().add(0, data.isBlock ? 0 :
                    offset + (exit.dimension().equals(source.dimension()) ? 0.1 : 0), 0);
            var level = source.getServer().getLevel(exit.dimension());
            if (TeleportSupport.blockedByAnchor(traveler, level, destination)) {
                cir.setReturnValue(false);
            }
        });
    }
}
