/*
 * Declares the server config for shared spell limits and health costs, grouped under limits and
 * health sections. It also turns the health values into a per-cast cost for each spell kind.
 */
package dev.iss.additionalspells;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class Balance {public static final ModConfigSpec SPEC;public static final ModConfigSpec.IntValue MAX_BLOCKS,MAX_WATER,MAX_AREAS,MAX_MARKS,FIRE_TARGETS,FIRE_GENERATIONS;
public static final ModConfigSpec.DoubleValue SACRIFICE_COST,TAP_COST,MARTYR_FRACTION,REDIRECT_FRACTION;private Balance(){}
static{var b=new ModConfigSpec.Builder();b.comment("Shared spell limits. Mana, cooldown, maximum level, school and power are configured by ISS.").push("limits");
MAX_BLOCKS=b.defineInRange("temporaryBlocksPerDimension",4096,64,32768);MAX_WATER=b.defineInRange("waterBlocksPerCast",256,16,1024);MAX_AREAS=b.defineInRange("areasPerDimension",128,8,1024);MAX_MARKS=b.defineInRange("marksPerDimension",1024,32,8192);FIRE_TARGETS=b.defineInRange("conflagrationTargetsPerCast",16,1,64);FIRE_GENERATIONS=b.defineInRange("conflagrationGenerations",3,0,6);
b.pop().push("health");SACRIFICE_COST=b.defineInRange("bloodSacrificeCost",4D,1D,40D);TAP_COST=b.defineInRange("lifeTapCost",4D,1D,40D);MARTYR_FRACTION=b.defineInRange("martyrsGiftMaxHealthCostFraction",.45D,.10D,.80D);REDIRECT_FRACTION=b.defineInRange("sharedWoundsFraction",.35D,.05D,.75D);b.pop();SPEC=b.build();}
/**
 * Blood sacrifice and life tap cost a fixed configured amount. Martyr's gift costs a fraction of
 * max health but at least 4: max health 20 at .45 costs 9, while max health 6 would cost 2.7 and
 * is raised to 4. Other kinds cost nothing.
 */
public static float healthCost(SpellKind kind,LivingEntity caster){return switch(kind){case BLOOD_SACRIFICE->(float)(double)SACRIFICE_COST.get();case LIFE_TAP->(float)(double)TAP_COST.get();case MARTYRS_GIFT->(float)Math.max(4,caster.getMaxHealth()*MARTYR_FRACTION.get());default->0;};}}
