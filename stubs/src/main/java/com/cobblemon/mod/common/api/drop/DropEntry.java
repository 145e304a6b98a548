// Stand-in for Cobblemon's DropEntry: one thing a Pokémon can drop.
package com.cobblemon.mod.common.api.drop;

/** One entry of a drop table; the stand-in only has item drops ({@link ItemDropEntry}). */
public interface DropEntry {
}
