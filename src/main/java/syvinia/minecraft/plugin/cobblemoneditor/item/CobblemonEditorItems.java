/*
 * Declares the mod's five plain items in a deferred register under the cobblemoneditor namespace.
 * Each constant is a supplier that resolves only after register() has attached the register to the
 * game, so the suppliers should not be read before that.
 */
package syvinia.minecraft.plugin.cobblemoneditor.item;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

public final class CobblemonEditorItems {

    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create("cobblemoneditor", Registries.ITEM);

    public static final RegistrySupplier<Item> SHANQUE =
            ITEMS.register("shanque", () -> new Item(new Item.Properties()));

    public static final RegistrySupplier<Item> EDIT =
            ITEMS.register("edit", () -> new Item(new Item.Properties()));

    public static final RegistrySupplier<Item> YUAZER =
            ITEMS.register("yuazer", () -> new Item(new Item.Properties()));

    public static final RegistrySupplier<Item> CHONG =
            ITEMS.register("chong", () -> new Item(new Item.Properties()));

    /**
     * Registered under a numeric path, so this item's id does not match the constant's name.
     */
    public static final RegistrySupplier<Item> LANGLE =
            ITEMS.register("161518", () -> new Item(new Item.Properties()));

    private CobblemonEditorItems() {
    }

    public static void register() {
        ITEMS.register();
    }
}
