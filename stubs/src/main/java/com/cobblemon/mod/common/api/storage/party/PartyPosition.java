// Stand-in for Cobblemon's PartyPosition: a slot of a party.
package com.cobblemon.mod.common.api.storage.party;

/** A party slot, 0..5. */
public record PartyPosition(int slot) {
}
