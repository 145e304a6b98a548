/*
 * Sets up the mod's shared content and server-side hooks, then logs a startup banner. init
 * registers items, creative tabs, server networking and item interactions in the order written. It
 * then hooks the edit command into the command registration event so that it is added whenever the
 * dispatcher is built. The banner text comes from getWelcomeMessage and is sent to the mod's
 * logger.
 */
package syvinia.minecraft.plugin.cobblemoneditor;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import syvinia.minecraft.plugin.cobblemoneditor.command.CobblemonEditCommand;
import syvinia.minecraft.plugin.cobblemoneditor.item.CobblemonEditorItems;
import syvinia.minecraft.plugin.cobblemoneditor.item.CobblemonEditorTabs;
import syvinia.minecraft.plugin.cobblemoneditor.item.EditorItemInteraction;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditorNetworking;

public final class Cobblemoneditor {
    /**
     * Mod identifier, also used as the logger name.
     */
    public static final String MOD_ID = "cobblemoneditor";
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static void init() {
        CobblemonEditorItems.register();
        CobblemonEditorTabs.register();
        EditorNetworking.registerServer();
        EditorItemInteraction.register();

        // The command is registered through the event callback rather than directly, so it is
        // attached to each dispatcher the event supplies; the registry and selection arguments are
        // unused.
        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) ->
                CobblemonEditCommand.register(dispatcher)
        );

        // Logged at info level after all registration calls have returned.
        LOGGER.info(getWelcomeMessage());
    }

    /**
     * Builds a multi-line banner using § colour codes, so how the codes show depends on the log
     * output.
     */
    private static String getWelcomeMessage() {
        return "\n\n\n"
                + "§e          _____§a            _____          \n"
                + "§e         /\\    \\§a          /\\    \\         \n"
                + "§e        /::\\____\\§a        /::\\    \\        \n"
                + "§e       /:::/    /§a       /::::\\    \\       \n"
                + "§e      /:::/    /§a       /::::::\\    \\      \n"
                + "§e     /:::/    /§a       /:::/\\:::\\    \\     \n"
                + "§e    /:::/    /§a       /:::/  \\:::\\    \\    \n"
                + "§e   /:::/    /§a       /:::/    \\:::\\    \\   \n"
                + "§e  /:::/    /§a       /:::/    / \\:::\\    \\  \n"
                + "§e /:::/    /§a       /:::/    /   \\:::\\    \\ \n"
                + "§e/:::/____/§a       /:::/____/     \\:::\\____\\\n"
                + "§e\\:::\\    \\§a       \\:::\\    \\      \\::/    /\n"
                + "§e \\:::\\    \\§a       \\:::\\    \\      \\/____/ \n"
                + "§e  \\:::\\    \\§a       \\:::\\    \\             \n"
                + "§e   \\:::\\    \\§a       \\:::\\    \\            \n"
                + "§e    \\:::\\    \\§a       \\:::\\    \\           \n"
                + "§e     \\:::\\    \\§a       \\:::\\    \\          \n"
                + "§e      \\:::\\    \\§a       \\:::\\    \\         \n"
                + "§e       \\:::\\____\\§a       \\:::\\____\\        \n"
                + "§e        \\::/    /§a        \\::/    /        \n"
                + "§e         \\/____/§a          \\/____/         \n"
                + "\n\n"
                + " §f[§aCobblemonEditor§f]§b欢迎使用 §7CobblemonEditor §b模组\n"
                + " §f[§aCobblemonEditor§f]§b作者: §f[§cSampleAuthor] §b感谢您的支持\n"
                + " §f[§aCobblemonEditor§f]§c该模组是免费的！！！免费的！！免费！免费！免费！\n"
                + " §f[§aCobblemonEditor§f]§b加入官方插件交流群: §f123456789§b 快速反馈问题和需求\n"
                + " §f[§aCobblemonEditor§f]§b官方wiki:https://wiki.example/\n"
                + " §f[§aCobblemonEditor§f]§b官方插件交流群有许多有趣的小插件等您来获取哟！\n\n";
    }
}
