// Stand-in for Cobblemon's DropTable: what a form can drop.
package com.cobblemon.mod.common.api.drop;

import java.util.List;

/** The drops of a form. */
public class DropTable {
    private final List<DropEntry> entries;

    public DropTable(List<DropEntry> entries) {
        this.entries = List.copyOf(entries);
    }

    public List<DropEntry> getEntries() {
        return entries;
    }
}
