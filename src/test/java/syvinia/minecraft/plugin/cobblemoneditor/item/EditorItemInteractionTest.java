package syvinia.minecraft.plugin.cobblemoneditor.item;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.player;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.run;
import static syvinia.minecraft.plugin.cobblemoneditor.HostSupport.screen;

import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.PlayerEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import syvinia.minecraft.plugin.cobblemoneditor.client.InfoEditorScreen;
import syvinia.minecraft.plugin.cobblemoneditor.client.PartySelectScreen;

/** Jobs 4, 5 and 6: the editor items used and swung. */
class EditorItemInteractionTest {

    @BeforeEach
    void closeScreens() {
        Minecraft.getInstance().setScreen(null);
    }

    @Test
    void rightClickOpensTheOperatorsOwnParty() {
        String out = run("use");
        assertInstanceOf(PartySelectScreen.class, screen());
        assertTrue(out.contains("Editing: Alex"), out);
    }

    @Test
    void hittingAPlayerOpensTheirPartyAndCancelsTheAttack() {
        String out = run("attack Steve");
        assertTrue(out.contains("attack on Steve cancelled: no damage"), out);
        assertTrue(out.contains("Editing: Steve"), out);
    }

    @Test
    void hittingAPokemonOpensTheEntityEditor() {
        String out = run("attack charmander");
        assertInstanceOf(InfoEditorScreen.class, screen());
        assertTrue(out.contains("Slot Entity - Charmander"), out);
    }

    @Test
    void nonOperatorsOtherItemsAndTheOffHandFallThrough() {
        ServerPlayer steve = player("Steve");
        ServerPlayer alex = player("Alex");
        steve.setItemInHand(InteractionHand.MAIN_HAND, alex.getMainHandItem());
        try {
            var use = InteractionEvent.RIGHT_CLICK_ITEM.listeners().get(0);
            var attack = PlayerEvent.ATTACK_ENTITY.listeners().get(0);
            assertFalse(use.click(steve, InteractionHand.MAIN_HAND).interruptsFurtherEvaluation());
            assertFalse(attack.attack(steve, steve.level(), alex, InteractionHand.MAIN_HAND, new EntityHitResult(alex))
                    .interruptsFurtherEvaluation());
            assertFalse(use.click(alex, InteractionHand.OFF_HAND).interruptsFurtherEvaluation());
            assertFalse(attack.attack(alex, alex.level(), steve, InteractionHand.OFF_HAND, new EntityHitResult(steve))
                    .interruptsFurtherEvaluation());
        } finally {
            steve.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
    }
}
