// Stand-in for Architectury's InteractionEvent: here only the right-click with an item.
package dev.architectury.event.events.common;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.Event;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Interaction events. */
public interface InteractionEvent {
    /** Fired when a player uses the item in a hand; interruptTrue ends the use there. */
    Event<RightClickItem> RIGHT_CLICK_ITEM = new Event<>();

    /** Listener of RIGHT_CLICK_ITEM. */
    interface RightClickItem {
        CompoundEventResult<ItemStack> click(Player player, InteractionHand hand);
    }
}
