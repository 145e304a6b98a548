// Stand-in for Minecraft's ResourceKey: here only the names of registries.
package net.minecraft.resources;

/** The key that names a registry. */
public record ResourceKey<T>(ResourceLocation location) {
    /** The key that names a whole registry. */
    public static <T> ResourceKey<net.minecraft.core.Registry<T>> createRegistryKey(ResourceLocation location) {
        // Only the location is kept here, while the game's keys also hold their registry's name.
        return new ResourceKey<>(location);
    }
}
