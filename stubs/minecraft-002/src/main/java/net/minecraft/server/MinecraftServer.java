// Stand-in for the Minecraft server of part 002: starts the "main" entrypoints, then runs console
// commands. Players stay known, with their local items, after they leave.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.Entrypoints;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.ItemStack;

public class MinecraftServer implements Executor {
    private final Map<String, ServerPlayer> players = new HashMap<>();
    private final RegistryAccess.Frozen registries = new RegistryAccess.Frozen() { };

    public static void main(String[] args) throws IOException {
        MinecraftServer server = start();
        System.out.println("Commands: join NAME | give NAME SLOT ITEM | ender NAME SLOT ITEM | show NAME | leave NAME");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
            try {
                server.command(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
    }

    /** With no tick loop here, a task for the server thread runs at once. */
    @Override
    public void execute(Runnable task) {
        task.run();
    }

    public static MinecraftServer start() {
        Entrypoints.load("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        return new MinecraftServer();
    }

    public RegistryAccess.Frozen registryAccess() {
        return registries;
    }

    private void command(String[] words) {
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "give" -> player(words[1]).getInventory().setItem(Integer.parseInt(words[2]), new ItemStack(words[3]));
            case "ender" -> player(words[1]).getEnderChestInventory().setItem(Integer.parseInt(words[2]), new ItemStack(words[3]));
            case "show" -> System.out.println(words[1] + ": inventory " + player(words[1]).getInventory()
                    + ", ender chest " + player(words[1]).getEnderChestInventory());
            case "leave" -> leave(words[1]);
            default -> System.out.println("Unknown command: " + words[0]);
        }
    }

    public ServerPlayer player(String name) {
        return Objects.requireNonNull(players.get(name), "No player " + name);
    }

    /**
     * A name that joined before gets the same ServerPlayer back, items and all, and each event
     * gets a fresh handler; Minecraft builds a new player object for each login and passes the
     * same handler to join and disconnect.
     */
    public ServerPlayer join(String name) {
        ServerPlayer player = players.computeIfAbsent(name, ServerPlayer::new);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(player), new PacketSender() { }, this);
        return player;
    }

    public void leave(String name) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ServerGamePacketListenerImpl(player(name)), this);
    }
}
