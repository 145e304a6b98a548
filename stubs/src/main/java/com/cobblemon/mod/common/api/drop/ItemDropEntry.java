// Stand-in for Cobblemon's ItemDropEntry: a drop of one item.
package com.cobblemon.mod.common.api.drop;

import net.minecraft.resources.ResourceLocation;

/** Drops the item with this id. */
public class ItemDropEntry implements DropEntry {
    private final ResourceLocation item;

    public ItemDropEntry(ResourceLocation item) {
        this.item = item;
    }

    public ResourceLocation getItem() {
        return item;
    }
}
