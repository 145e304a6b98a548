// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

/** A count of one item; EMPTY, air or a count of 0 is empty. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    /** The item, or air when the stack is empty. */
    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }
}
