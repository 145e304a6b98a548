// Stand-in for Cobblemon's PCPosition: a box and a slot in a PC.
package com.cobblemon.mod.common.api.storage.pc;

/** Box 0..2 and slot 0..29 of a PC. */
public record PCPosition(int box, int slot) {
}
