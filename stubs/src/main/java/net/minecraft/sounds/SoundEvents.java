// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.Reference.of("entity.generic.explode", new SoundEvent("entity.generic.explode"));
    public static final SoundEvent FIRE_AMBIENT = new SoundEvent("block.fire.ambient");
    private SoundEvents() {}
}
