package syvinia.minecraft.plugin.cobblemoneditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.host;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.run;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.screen;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkManager;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;

import syvinia.minecraft.plugin.cobblemoneditor.client.PartySelectScreen;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.PokemonDataSerializer;

/** Jobs 1 and 2: the loader starts the mod on the client, and its creative tab. */
class ModStartTest {

    @Test
    void loaderConstructsTheModAndEveryPartIsRegistered() {
        host();
        assertEquals(Dist.CLIENT, FMLEnvironment.dist);
        for (String id : List.of("edit", "shanque", "yuazer", "chong", "161518")) {
            assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("cobblemoneditor", id)), id);
        }
        assertEquals(1, CommandRegistrationEvent.EVENT.listeners().size());
        assertEquals(1, PlayerEvent.ATTACK_ENTITY.listeners().size());
        assertEquals(1, InteractionEvent.RIGHT_CLICK_ITEM.listeners().size());
        // The client init registered the client receivers: a server packet opens the browser.
        NetworkManager.sendToPlayer(HostSupport.player("Alex"),
                new OpenEditorS2CPacket(PokemonDataSerializer.serializePartyData(HostSupport.player("Steve"))));
        HostSupport.settle();
        assertInstanceOf(PartySelectScreen.class, screen());
    }

    @Test
    void creativeTabListsTheFiveEditorItemsWithTheEditIcon() {
        host();
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(
                ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "editor_tab"));
        assertEquals("Cobblemon Editor", tab.getDisplayName().getString());
        assertEquals("cobblemoneditor:edit", tab.getIconItem().getItem().toString());
        assertEquals("cobblemoneditor:edit cobblemoneditor:shanque cobblemoneditor:yuazer cobblemoneditor:chong cobblemoneditor:161518",
                tab.getDisplayItems().stream().map(ItemStack::getItem).map(Object::toString).collect(Collectors.joining(" ")));
        assertTrue(run("creative").contains("tab Cobblemon Editor"));
    }
}
