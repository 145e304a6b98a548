// Stand-in for Architectury's DeferredRegister: entries go into the registry on register().
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Entries of one mod for one registry, created and registered when register() runs. */
public final class DeferredRegister<T> {
    private final String modId;
    private final ResourceKey<Registry<T>> key;
    private final List<Runnable> entries = new ArrayList<>();

    private DeferredRegister(String modId, ResourceKey<Registry<T>> key) {
        this.modId = modId;
        this.key = key;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) {
        return new DeferredRegister<>(modId, key);
    }

    public <R extends T> RegistrySupplier<R> register(String id, Supplier<? extends R> supplier) {
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath(modId, id);
        RegistrySupplier<R> holder = new RegistrySupplier<>(location);
        entries.add(() -> holder.bind(Registry.register(BuiltInRegistries.byKey(key), location, supplier.get())));
        return holder;
    }

    /** Creates each entry, in order, and puts it into the registry. */
    public void register() {
        // Entries go straight into the built-in registry when this runs, in the order they were
        // added; Architectury registers them in the loader's registration phase instead.
        entries.forEach(Runnable::run);
    }
}
