// Stand-in for Minecraft's AttributeInstance: a base value and modifiers by id, combined as the game does.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final double base; private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    public AttributeInstance(double base) { this.base = base; }
    public void addModifier(AttributeModifier modifier) { modifiers.put(modifier.id(), modifier); }
    public void removeModifier(ResourceLocation id) { modifiers.remove(id); }
    public double getValue() {
        double value = base;
        for (var m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) value += m.amount();
        double total = value;
        for (var m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) total += value * m.amount();
        for (var m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) total *= 1 + m.amount();
        // No clamping to the attribute's range, unlike the game's ranged attributes.
        return total;
    }
}
