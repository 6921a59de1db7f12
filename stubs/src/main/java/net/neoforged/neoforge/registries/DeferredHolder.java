// Stand-in for NeoForge's DeferredHolder: a registry entry bound when its registry event fires.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    /**
     * NeoForge binds a holder by looking its key up in the registry; here a value exists only once
     * bind is called.
     */
    void bind(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return value;
    }

    public ResourceLocation getId() {
        return key.location();
    }

    @SuppressWarnings("unchecked")
    static <R> ResourceKey<R> keyOf(ResourceKey<? extends Registry<R>> registry, ResourceLocation id) {
        return ResourceKey.create(registry, id);
    }
}
