// Stand-in for Architectury's PlayerEvent: here only the attack on an entity.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** Player events. */
public interface PlayerEvent {
    /** Fired when a player attacks an entity; interruptFalse cancels the attack. */
    Event<AttackEntity> ATTACK_ENTITY = new Event<>();

    /** Listener of ATTACK_ENTITY. */
    interface AttackEntity {
        EventResult attack(Player player, Level level, Entity target, InteractionHand hand, EntityHitResult result);
    }
}
