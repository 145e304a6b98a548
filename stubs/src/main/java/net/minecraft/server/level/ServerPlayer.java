// Stand-in for Minecraft's ServerPlayer: a player connected to the server.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/** A player on the server; the messages sent to it are kept for its client to show. */
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name, int permissionLevel) {
        super(level, uuid, name, permissionLevel);
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    /** This player as a command source, with its permission level. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, getPermissionLevel());
    }

    public void sendSystemMessage(Component message) {
        // The game sends the message to the player's client over its connection, while this stub
        // holds it until takeMessages is called.
        messages.add(message);
    }

    /** The messages sent to this player since the last call, oldest first. */
    public List<Component> takeMessages() {
        List<Component> taken = new ArrayList<>(messages);
        messages.clear();
        return taken;
    }
}
