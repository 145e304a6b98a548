// Stand-in for the game itself: the example host, a single-player client with NeoForge that starts the mod and feeds it input.
package net.minecraft.client.main;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.PlayerEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Plays the game's part and no more: the loader constructs the mods on the client, the integrated
 * server starts and registers its commands, and a small world is made: Alex (the local player,
 * level 4, holding cobblemoneditor:edit), Steve (level 0), each with Pokémon in party and PC, and
 * one wild Pokémon. Each input line is handled, both sides' queued tasks run, the open screen is
 * rendered once and what it drew is printed, with any message sent to a player or the console and
 * the clipboard when it changed.
 * Alex's own commands, use and attack close the open screen first, as the player must.
 */
public final class ExampleHost {
    private static ExampleHost instance;

    private final Minecraft client = Minecraft.getInstance();
    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer alex;
    private final ServerPlayer steve;
    private final PokemonEntity wild;
    private int mouseX = -1;
    private int mouseY = -1;
    private String clipboard = "";

    private ExampleHost() {
        Cobblemon.INSTANCE.initialize();
        ModLoader.loadMods(Dist.CLIENT);
        client.setSingleplayerServer(server);
        CommandBuildContext context = new CommandBuildContext() { };
        for (CommandRegistrationEvent listener : CommandRegistrationEvent.EVENT.listeners()) {
            listener.register(server.getCommands().getDispatcher(), context, Commands.CommandSelection.INTEGRATED);
        }
        alex = join("Alex", 4);
        steve = join("Steve", 0);
        client.player = new Player(new Level(true), alex.getUUID(), "Alex", 4);
        alex.setItemInHand(InteractionHand.MAIN_HAND,
                new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("cobblemoneditor:edit"))));

        var alexParty = Cobblemon.INSTANCE.getStorage().getParty(alex);
        alexParty.add(pokemon("pikachu", 25));
        alexParty.add(pokemon("charmander", 12));
        Cobblemon.INSTANCE.getStorage().getPC(alex).add(pokemon("squirtle", 9));
        var steveParty = Cobblemon.INSTANCE.getStorage().getParty(steve);
        steveParty.add(pokemon("bulbasaur", 30));
        steveParty.add(pokemon("vulpix", 20));
        var stevePc = Cobblemon.INSTANCE.getStorage().getPC(steve);
        stevePc.add(pokemon("magnemite", 15));
        stevePc.add(pokemon("squirtle", 5));
        wild = new PokemonEntity(server.overworld(), pokemon("charmander", 8));
        server.overworld().addFreshEntity(wild);
    }

    /** The running host; the mod is loaded once per process. */
    public static synchronized ExampleHost get() {
        if (instance == null) {
            instance = new ExampleHost();
        }
        return instance;
    }

    /** Reads input lines until standard input ends and prints what each one shows. */
    public static void main(String[] args) throws Exception {
        ExampleHost host = get();
        System.out.print(host.handle("creative").replace("> creative\n", "started\n"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.print(host.handle(line.trim()));
                System.out.flush();
            }
        }
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player(String name) {
        return server.getPlayerList().getPlayerByName(name);
    }

    public PokemonEntity wild() {
        return wild;
    }

    /** Handles one input line and returns what it printed. */
    public String handle(String line) {
        StringBuilder out = new StringBuilder("> ").append(line).append('\n');
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (line.startsWith("/") || words[0].equals("use") || words[0].equals("attack")) {
            // Alex cannot act in the world or type a command with a screen open: it is closed first.
            client.setScreen(null);
        }
        switch (words[0]) {
            case "as" -> {
                String[] parts = rest.split(" ", 2);
                ServerPlayer player = player(parts[0]);
                if (player == null || parts.length < 2) {
                    out.append("no such player\n");
                } else {
                    server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), parts[1]);
                }
            }
            case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), rest);
            case "use" -> out.append(use());
            case "attack" -> out.append(attack(rest));
            case "click" -> {
                String[] xy = rest.split(" ");
                mouseX = Integer.parseInt(xy[0]);
                mouseY = Integer.parseInt(xy[1]);
                if (client.screen != null) {
                    client.screen.mouseClicked(mouseX, mouseY, 0);
                }
                if (client.screen != null) {
                    client.screen.mouseReleased(mouseX, mouseY, 0);
                }
            }
            case "type" -> rest.chars().forEach(c -> {
                if (client.screen != null) {
                    client.screen.charTyped((char) c, 0);
                }
            });
            case "key" -> {
                if (client.screen != null) {
                    // The key goes with scan code 0 and no modifiers, and no release follows; the
                    // game passes the real scan code and held modifiers and sends the release as
                    // well.
                    client.screen.keyPressed(Integer.parseInt(rest.trim()), 0, 0);
                }
            }
            case "scroll" -> {
                String[] xya = rest.split(" ");
                mouseX = Integer.parseInt(xya[0]);
                mouseY = Integer.parseInt(xya[1]);
                if (client.screen != null) {
                    // Horizontal scroll is always 0 here; the game passes the mouse's horizontal
                    // amount too.
                    client.screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(xya[2]));
                }
            }
            case "creative" -> out.append(creative());
            default -> {
                if (line.startsWith("/")) {
                    server.getCommands().performPrefixedCommand(alex.createCommandSourceStack(), line);
                } else {
                    out.append("unknown input; use /cmd, as <player> /cmd, console <cmd>, use, attack <name>, "
                            + "click X Y, type TEXT, key CODE, scroll X Y AMOUNT, creative\n");
                }
            }
        }
        settle();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            for (Component message : player.takeMessages()) {
                out.append('[').append(player.getName().getString()).append("] ").append(message.getString()).append('\n');
            }
        }
        for (Component message : server.takeConsoleMessages()) {
            out.append("[console] ").append(message.getString()).append('\n');
        }
        if (!client.keyboardHandler.getClipboard().equals(clipboard)) {
            clipboard = client.keyboardHandler.getClipboard();
            out.append("[clipboard] ").append(clipboard).append('\n');
        }
        return out.append(render()).toString();
    }

    /** Runs the work both sides have queued, and the work that starts, until neither has any. */
    public void settle() {
        // The game runs each side's queued tasks once per tick; here both sides are drained until
        // neither has work before anything is printed, and the single | makes both run every round
        // even when the server had work.
        while (server.runAllTasks() | client.runAllTasks()) {
            // each round may queue work on the other side
        }
    }

    /** Renders the open screen once and lists each string it drew with its position. */
    public String render() {
        Screen screen = client.screen;
        if (screen == null) {
            return "no screen open\n";
        }
        StringBuilder out = new StringBuilder("screen ").append(screen.getClass().getSimpleName()).append('\n');
        for (GuiGraphics.DrawnText text : client.renderScreen(mouseX, mouseY)) {
            out.append("  ").append(text.x()).append(',').append(text.y()).append(' ').append(text.text()).append('\n');
        }
        return out.toString();
    }

    private String use() {
        // Only the registered right-click listeners run, with Alex and the main hand; unlike the
        // game, the held item's own use never follows when no listener interrupts.
        for (InteractionEvent.RightClickItem listener : InteractionEvent.RIGHT_CLICK_ITEM.listeners()) {
            CompoundEventResult<ItemStack> result = listener.click(alex, InteractionHand.MAIN_HAND);
            if (result.interruptsFurtherEvaluation()) {
                return "Alex used the item: handled\n";
            }
        }
        return "Alex used the item: nothing happened\n";
    }

    private String attack(String name) {
        Entity target = player(name);
        if (target == null) {
            for (Entity entity : server.overworld().getAllEntities()) {
                if (entity instanceof PokemonEntity p && p.getPokemon().getSpecies().getName().equalsIgnoreCase(name)) {
                    target = entity;
                }
            }
        }
        if (target == null) {
            return "nothing called " + name + " to attack\n";
        }
        // No damage is dealt here whatever the listeners answer; the result only picks the
        // message, where in the game an attack that is not cancelled hurts the target.
        for (PlayerEvent.AttackEntity listener : PlayerEvent.ATTACK_ENTITY.listeners()) {
            EventResult result = listener.attack(alex, alex.level(), target, InteractionHand.MAIN_HAND, new EntityHitResult(target));
            if (result.interruptsFurtherEvaluation()) {
                return result.isFalse() ? "attack on " + name + " cancelled: no damage\n" : "Alex hit " + name + "\n";
            }
        }
        return "Alex hit " + name + "\n";
    }

    private String creative() {
        StringBuilder out = new StringBuilder();
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            out.append("tab ").append(tab.getDisplayName().getString()).append(" (icon ")
                    .append(tab.getIconItem().getItem()).append(")\n");
            for (ItemStack stack : tab.getDisplayItems()) {
                out.append("  ").append(stack.getItem()).append(' ')
                        .append(Component.translatable(stack.getItem().getDescriptionId()).getString()).append('\n');
            }
        }
        return out.toString();
    }

    private ServerPlayer join(String name, int permissionLevel) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), uuid, name, permissionLevel);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** A newly rolled Pokémon of the cobblemon species at the level. */
    public static Pokemon pokemon(String species, int level) {
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(PokemonSpecies.getByIdentifier(ResourceLocation.fromNamespaceAndPath("cobblemon", species)));
        pokemon.initialize();
        pokemon.setLevel(level);
        return pokemon;
    }
}
