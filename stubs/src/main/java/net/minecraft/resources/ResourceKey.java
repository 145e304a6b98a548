// Stand-in for Minecraft's ResourceKey: names a registry, or an entry inside one.
package net.minecraft.resources;

/**
 * The key of a registry (registryName is the root) or of an entry of that registry.
 */
public record ResourceKey<T>(ResourceLocation registryName, ResourceLocation location) {
    private static final ResourceLocation ROOT = ResourceLocation.withDefaultNamespace("root");

    /** The key that names a whole registry. */
    public static <T> ResourceKey<net.minecraft.core.Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(ROOT, location);
    }
}
