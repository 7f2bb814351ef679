// Stand-in for Minecraft's DamageSource: a damage type and the entity responsible.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type; private final Entity entity;
    public DamageSource(Holder<DamageType> type, Entity entity) { this.type = type; this.entity = entity; }
    public Holder<DamageType> type() { return type; }
    public Entity getEntity() { return entity; }
    public boolean is(TagKey<DamageType> tag) { return type.is(tag); }
}
