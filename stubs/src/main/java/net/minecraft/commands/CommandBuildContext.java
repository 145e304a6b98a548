// Stand-in for Minecraft's CommandBuildContext: what command registration is handed; nothing is read from it here.
package net.minecraft.commands;

/** Registry access for command arguments; the mod's command needs none. */
public interface CommandBuildContext {
}
