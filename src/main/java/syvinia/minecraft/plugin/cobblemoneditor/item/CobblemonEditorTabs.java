/*
 * Declares one creative-mode tab that shows the mod's items, registered through its own deferred
 * register. The icon and the contents read the item suppliers lazily inside lambdas, so the items
 * must already be registered by the time the tab is built or displayed.
 */
package syvinia.minecraft.plugin.cobblemoneditor.item;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;

public final class CobblemonEditorTabs {

    private static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create("cobblemoneditor", Registries.CREATIVE_MODE_TAB);

    public static final RegistrySupplier<CreativeModeTab> EDITOR_TAB =
            CREATIVE_TABS.register("editor_tab", () ->
                    CreativeTabRegistry.create(builder -> builder
                            .icon(() -> CobblemonEditorItems.EDIT.get().getDefaultInstance())
                            .title(Component.translatable("itemGroup.cobblemoneditor"))
                            .displayItems((parameters, output) -> {
                                // Items appear in the tab in this order, with the icon item first;
                                // a new editor item needs its own line here to show up in the tab.
                                output.accept(CobblemonEditorItems.EDIT.get().getDefaultInstance());
                                output.accept(CobblemonEditorItems.SHANQUE.get().getDefaultInstance());
                                output.accept(CobblemonEditorItems.YUAZER.get().getDefaultInstance());
                                output.accept(CobblemonEditorItems.CHONG.get().getDefaultInstance());
                                output.accept(CobblemonEditorItems.LANGLE.get().getDefaultInstance());
                            })
                            .build()));

    private CobblemonEditorTabs() {
    }

    public static void register() {
        CREATIVE_TABS.register();
    }
}
