// Stand-in for a loader's launch of the game: an integrated client and server, driven through the host flows.
package com.midadex.stubs.game;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ServiceLoader;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.block.Block;

/**
 * The loader host on the class path (one per run) implements the loader's part of each flow:
 * loading the mods, command registration, the join and disconnect events.
 */
public abstract class GameHost {
    protected Path gameDir;
    protected Minecraft client;
    protected MinecraftServer server;
    private ServerPlayer serverPlayer;

    /** Flows 1 and 2: loads the mods with the loader found on the class path, then starts the server. */
    public static GameHost start(Path gameDir) {
        GameHost host = ServiceLoader.load(GameHost.class).findFirst()
                .orElseThrow(() -> new IllegalStateException("No loader host on the class path"));
        host.gameDir = gameDir;
        host.client = new Minecraft(gameDir);
        host.server = new MinecraftServer();
        host.loadMods();
        host.registerCommands(host.server.getCommands().getDispatcher());
        return host;
    }

    protected abstract void loadMods();

    protected abstract void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher);

    protected abstract void playerJoined(ServerGamePacketListenerImpl listener);

    protected abstract void playerLeaving(ClientPacketListener listener, Minecraft client);

    public Path configDir() {
        return gameDir.resolve("config");
    }

    public Minecraft client() {
        return client;
    }

    public MinecraftServer server() {
        return server;
    }

    public LocalPlayer player() {
        return client.player;
    }

    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** Places a block in the server's level and the client's. */
    public void setBlock(int x, int y, int z, Block block) {
        server.overworld().setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
        client.level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    /** Flow 3 for this host's own client. */
    public LocalPlayer join(String name, int permissionLevel, double x, double y, double z) {
        LocalPlayer player = join(client, name, permissionLevel, x, y, z);
        serverPlayer = player.connection.getServerPlayer();
        return player;
    }

    /** Flow 3: opens the player's connection from {@code to}, then the loader's join event fires. */
    public LocalPlayer join(Minecraft to, String name, int permissionLevel, double x, double y, double z) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer onServer = new ServerPlayer(server, profile, permissionLevel);
        onServer.setPos(x, y, z);
        server.overworld().addFreshEntity(onServer);
        server.getPlayers().add(onServer);
        Connection connection = new Connection(to);
        ServerGamePacketListenerImpl listener = new ServerGamePacketListenerImpl(connection, onServer);
        LocalPlayer player = new LocalPlayer(to, new ClientPacketListener(connection, listener), profile);
        player.setPos(x, y, z);
        to.level.addFreshEntity(player);
        to.player = player;
        playerJoined(listener);
        return player;
    }

    /** Flow 4: client ticks, each replayed on the server, which ticks too. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            client.tick();
            server.tick();
        }
    }

    /** Flow 5: a line typed by the player. */
    public void type(String line) {
        client.player.connection.sendCommand(line.startsWith("/") ? line.substring(1) : line);
    }

    /** Flow 5: a line typed at the server console. */
    public void console(String line) {
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
    }

    /** Flow 6: the loader's disconnect event fires, then the player leaves. */
    public void disconnect() {
        playerLeaving(client.player.connection, client);
        server.getPlayers().remove(serverPlayer);
        client.player = null;
    }
}
