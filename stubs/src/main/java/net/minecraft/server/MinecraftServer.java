// Stand-in for Minecraft's integrated server: its players, its levels and its task queue.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.thread.BlockableEventLoop;

/** The server side of the game: one level, the online players, and work queued for its thread. */
public class MinecraftServer extends BlockableEventLoop {
    private final PlayerList playerList = new PlayerList();
    private final List<ServerLevel> levels = new ArrayList<>();
    private final Commands commands = new Commands();
    private final List<Component> consoleMessages = new ArrayList<>();

    public MinecraftServer() {
        // Only one level exists here, and overworld() is that first entry, while the game keeps a
        // level for each dimension.
        levels.add(new ServerLevel());
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public ServerLevel overworld() {
        return levels.get(0);
    }

    public Commands getCommands() {
        return commands;
    }

    /** The console as a command source, with the highest permission level. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    /** A message to the server console. */
    public void sendSystemMessage(Component message) {
        // The game logs console messages, while this stub keeps them in a list until
        // takeConsoleMessages drains it.
        consoleMessages.add(message);
    }

    /** The console messages since the last call, oldest first. */
    public List<Component> takeConsoleMessages() {
        List<Component> taken = new ArrayList<>(consoleMessages);
        consoleMessages.clear();
        return taken;
    }
}
