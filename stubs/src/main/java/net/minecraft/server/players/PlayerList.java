// Stand-in for Minecraft's PlayerList: the online players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** Online players by UUID and by name. */
public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public void placeNewPlayer(ServerPlayer player) {
        // This only records the player, while the game's placeNewPlayer also sets up its
        // connection and announces the join.
        players.put(player.getUUID(), player);
    }

    /** The online player with that UUID, or null. */
    public ServerPlayer getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    /** The online player with that name (any case), or null. */
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players.values()) {
            if (player.getName().getString().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public List<ServerPlayer> getPlayers() {
        return new ArrayList<>(players.values());
    }
}
