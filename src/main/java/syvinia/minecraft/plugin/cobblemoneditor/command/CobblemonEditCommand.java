/*
 * Registers an operator-only command that opens the party editor for a chosen player, and exposes
 * the same open step to other callers. The target's party is serialized to JSON on the server and
 * sent to the requesting player in one packet, so the issuer must be a player and the editor
 * receives a snapshot taken at send time.
 */
package syvinia.minecraft.plugin.cobblemoneditor.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import dev.architectury.networking.NetworkManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.PokemonDataSerializer;

public class CobblemonEditCommand {

    /**
     * Permission level 2 gates the whole command tree, so sources below that level cannot run the
     * open subcommand.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("cobblemonedit")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("open")
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(CobblemonEditCommand::execute)))
        );
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        try {
            // Throws when the command comes from a non-player source such as the console, and the
            // catch below reports that as a failure.
            ServerPlayer source = context.getSource().getPlayerOrException();
            ServerPlayer targetPlayer = EntityArgument.getPlayer(context, "player");

            openEditor(source, targetPlayer);
            return 1;
        } catch (Exception e) {
            context.getSource().sendFailure(Component.literal("无法打开编辑器: " + e.getMessage()));
            return 0;
        }
    }

    public static void openEditor(ServerPlayer source, ServerPlayer targetPlayer) {

        String jsonData = PokemonDataSerializer.serializePartyData(targetPlayer);

        NetworkManager.sendToPlayer(source, new OpenEditorS2CPacket(jsonData));
    }
}
