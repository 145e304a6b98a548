// Stand-in for Minecraft's ServerLevel: the server's world, holding entities by UUID.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The server's world: entities by UUID. */
public class ServerLevel extends Level {
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();

    public ServerLevel() {
        super(false);
    }

    /** The entity with that UUID in this level, or null. */
    public Entity getEntity(UUID uuid) {
        return entities.get(uuid);
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.putIfAbsent(entity.getUUID(), entity) == null;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getUUID(), entity);
    }

    public List<Entity> getAllEntities() {
        return new ArrayList<>(entities.values());
    }
}
