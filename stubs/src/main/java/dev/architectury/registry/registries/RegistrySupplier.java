// Stand-in for Architectury's RegistrySupplier: a registry entry that exists once its register ran.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** The value registered under an id; get() fails before DeferredRegister.register() ran. */
public final class RegistrySupplier<T> implements Supplier<T> {
    /**
     * Architectury's RegistrySupplier also offers getId() and isPresent(); this stub has neither.
     */
    private final ResourceLocation id;
    private T value;

    RegistrySupplier(ResourceLocation id) {
        this.id = id;
    }

    void bind(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry entry not present: " + id);
        }
        return value;
    }
}
