// Stand-in for Minecraft's MobEffect: a category, a colour and the attribute modifiers it applies while it lasts.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private record Template(Holder<Attribute> attribute, AttributeModifier modifier) {}
    private final List<Template> modifiers = new ArrayList<>();
    protected MobEffect(MobEffectCategory category, int color) {}
    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        modifiers.add(new Template(attribute, new AttributeModifier(id, amount, operation))); return this;
    }
    /** Each modifier's amount is multiplied by the level (amplifier + 1). */
    public void forEachModifier(int amplifier, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        for (Template t : modifiers) action.accept(t.attribute, new AttributeModifier(t.modifier.id(), t.modifier.amount() * (amplifier + 1), t.modifier.operation()));
    }
}
