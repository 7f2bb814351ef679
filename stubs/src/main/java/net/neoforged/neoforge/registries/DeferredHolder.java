// Stand-in for NeoForge's DeferredHolder: a holder filled when its register runs.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceLocation id; T value;
    DeferredHolder(ResourceLocation id) { this.id = id; }
    @Override public ResourceLocation id() { return id; }
    /**
     * This throws IllegalStateException, where NeoForge's holder throws NullPointerException when
     * unbound.
     */
    @Override public T get() { if (value == null) throw new IllegalStateException("Registry object not present: " + id); return value; }
    @Override public R value() { return get(); }
}
