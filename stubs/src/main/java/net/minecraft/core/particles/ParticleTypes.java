// Stand-in for Minecraft's ParticleTypes: the particles the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public record Simple(String name) implements ParticleOptions {}
    public static final ParticleOptions FLAME = new Simple("flame"), SNOWFLAKE = new Simple("snowflake"), ELECTRIC_SPARK = new Simple("electric_spark"),
        END_ROD = new Simple("end_rod"), PORTAL = new Simple("portal"), HAPPY_VILLAGER = new Simple("happy_villager"), SCULK_SOUL = new Simple("sculk_soul");
    private ParticleTypes() {}
}
