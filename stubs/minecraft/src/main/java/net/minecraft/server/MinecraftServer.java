// Stand-in for Minecraft's MinecraftServer: the integrated server's level, players and commands.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("Server");
    private final Level overworld = new Level(false);
    private final Commands commands = new Commands();
    private final List<ServerPlayer> players = new ArrayList<>();

    public Level overworld() {
        return overworld;
    }

    public Commands getCommands() {
        return commands;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** One server tick: each player's entity ticks, as the game does between movement packets. */
    public void tick() {
        players.forEach(ServerPlayer::tick);
    }

    /** The console, at the highest permission level. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    /** What the console is told goes to the server log. */
    public void sendSystemMessage(Component message) {
        LOGGER.info(message.getString());
    }
}
