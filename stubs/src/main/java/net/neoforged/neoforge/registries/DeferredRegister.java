// Stand-in for NeoForge's DeferredRegister: holds entries until attached to a mod event bus.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Entries of one namespace; they resolve only once this register is attached to the mod bus. */
public final class DeferredRegister<T> {
    private final String namespace;

    private DeferredRegister(String namespace) {
        this.namespace = namespace;
    }

    /**
     * Ignores the registry key, unlike NeoForge, which binds the register to that registry.
     */
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        return new DeferredRegister<>(namespace);
    }

    /** A supplier of the entry; nothing attaches this register here, so it never resolves. */
    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> supplier) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        return () -> {
            throw new IllegalStateException("Registry entry not present: " + id);
        };
    }
}
