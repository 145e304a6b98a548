// Stand-in for Minecraft's Level: one side's world.
package net.minecraft.world.level;

/** A world, on the server or on the client. */
public class Level {
    private final boolean clientSide;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }
}
