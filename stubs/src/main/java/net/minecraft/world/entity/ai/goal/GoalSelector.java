// Stand-in for Minecraft's GoalSelector: goals run by priority; a running goal holds its flags against goals of lower priority.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private static final class Entry { final int priority; final Goal goal; boolean running; Entry(int p, Goal g) { priority = p; goal = g; } }
    private final List<Entry> goals = new ArrayList<>();
    public void addGoal(int priority, Goal goal) { goals.add(new Entry(priority, goal)); goals.sort(Comparator.comparingInt(e -> e.priority)); }
    public void removeGoal(Goal goal) { goals.removeIf(e -> { if (e.goal == goal && e.running) goal.stop(); return e.goal == goal; }); }
    private static boolean shares(Entry a, Entry b) { return !Collections.disjoint(a.goal.getFlags(), b.goal.getFlags()); }
    public void tick() {
        for (Entry e : List.copyOf(goals)) if (e.running && !e.goal.canContinueToUse()) { e.running = false; e.goal.stop(); }
        for (Entry e : List.copyOf(goals)) {
            if (e.running || goals.stream().anyMatch(o -> o.running && o.priority <= e.priority && shares(o, e)) || !e.goal.canUse()) continue;
            // Running goals that share a flag are stopped with no interruptable check, unlike
            // Minecraft's selector, which only replaces goals that allow interruption.
            for (Entry o : goals) if (o.running && shares(o, e)) { o.running = false; o.goal.stop(); }
            e.running = true; e.goal.start();
        }
        for (Entry e : List.copyOf(goals)) if (e.running) e.goal.tick();
    }
}
