// Stand-in for ISS's PortalPos: a portal end's dimension and position.
package io.redspace.ironsspellbooks.entity.spells.portal;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public record PortalPos(ResourceKey<Level> dimension, Vec3 pos, float rotation) {}
