// Stand-in for Minecraft's Mob: goal and target selectors, target, aggression, navigation and look control.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector(), targetSelector = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this); private final LookControl lookControl = new LookControl(this);
    private LivingEntity target; private boolean aggressive, noAi;
    protected Mob(EntityType<?> type, Level level, float maxHealth) { super(type, level, maxHealth); }
    public LivingEntity getTarget() { return target; }
    /**
     * Posts no LivingChangeTargetEvent, unlike NeoForge, so listeners cannot change or cancel the
     * new target.
     */
    public void setTarget(LivingEntity target) { this.target = target; }
    public boolean isAggressive() { return aggressive; }
    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }
    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    @Override public void tick() { super.tick(); if (noAi || !isAlive()) return; targetSelector.tick(); goalSelector.tick(); navigation.tick(); }
}
