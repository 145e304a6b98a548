// Stand-in for Minecraft's EntityHitResult: the entity a player's attack hit.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** Where an attack landed. */
public record EntityHitResult(Entity getEntity) {
}
