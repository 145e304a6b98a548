// Stand-in for Minecraft's Player: a named entity with two hands.
package net.minecraft.world.entity.player;

import java.util.Random;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player with a name, a permission level and the items in its hands. */
public class Player extends Entity {
    private final String name;
    private final int permissionLevel;
    private final Random random = new Random();
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;

    public Player(Level level, UUID uuid, String name, int permissionLevel) {
        super(level, uuid);
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public Component getName() {
        return Component.literal(name);
    }

    /** True when the player's permission level is at least the given one. */
    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    /**
     * The game's getRandom gives a RandomSource, not a java.util.Random.
     */
    public Random getRandom() {
        return random;
    }
}
