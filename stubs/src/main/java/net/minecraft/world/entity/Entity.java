// Stand-in for Minecraft's Entity: something with a UUID standing in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** An entity in a level; discard() takes it out of its level. */
public class Entity {
    private final UUID uuid;
    private final Level level;
    private boolean removed;

    public Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    /** Removes the entity from its level for good. */
    public void discard() {
        removed = true;
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.removeEntity(this);
        }
    }

    public boolean isRemoved() {
        return removed;
    }
}
