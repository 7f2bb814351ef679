// Stand-in for Minecraft's Zombie: an undead monster.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends PathfinderMob implements Enemy {
    public Zombie(Level level) { super(EntityType.ZOMBIE, level, 20); defineAttribute(Attributes.ATTACK_DAMAGE, 3); }
}
