// Stand-in for Minecraft's Cow: a plain animal with no attack of its own.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Cow extends Animal {
    public Cow(Level level) { super(EntityType.COW, level, 10); }
}
