// Stand-in for Minecraft's EntityType: an id and a size.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public record EntityType<T extends Entity>(ResourceLocation id, float width, float height) {
    public static final EntityType<?> PLAYER = of("player", .6F, 1.8F), ZOMBIE = of("zombie", .6F, 1.95F), WOLF = of("wolf", .6F, .85F), COW = of("cow", .9F, 1.4F);
    public static <T extends Entity> EntityType<T> of(String id, float width, float height) { return new EntityType<>(ResourceLocation.withDefaultNamespace(id), width, height); }
    public boolean is(TagKey<EntityType<?>> tag) { return tag.contains(id); }
}
