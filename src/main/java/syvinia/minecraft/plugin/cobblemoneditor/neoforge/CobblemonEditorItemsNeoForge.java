/*
 * Registers four plain items, each built with default properties, into a deferred item register
 * under the "cobblemoneditor" namespace. The static suppliers yield item instances only after
 * ITEMS has been attached to the mod event bus and registration has run.
 */
package syvinia.minecraft.plugin.cobblemoneditor.neoforge;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class CobblemonEditorItemsNeoForge {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "cobblemoneditor");
    public static final Supplier<Item> SHANQUE = ITEMS.register("shanque", () -> new Item(new Item.Properties()));
    public static final Supplier<Item> EDIT = ITEMS.register("edit", () -> new Item(new Item.Properties()));
    public static final Supplier<Item> YUAZER = ITEMS.register("yuazer", () -> new Item(new Item.Properties()));
    public static final Supplier<Item> CHONG = ITEMS.register("chong", () -> new Item(new Item.Properties()));

    private CobblemonEditorItemsNeoForge() {
    }
}
