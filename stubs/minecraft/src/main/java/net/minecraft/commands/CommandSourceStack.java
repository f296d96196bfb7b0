// Stand-in for Minecraft's CommandSourceStack: who runs a command, and where its replies go.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    private final MinecraftServer server;
    @Nullable
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /** The player running the command, or null for the console. */
    @Nullable
    public ServerPlayer getPlayer() {
        return player;
    }

    public String getTextName() {
        return player == null ? "Server" : player.getGameProfile().getName();
    }

    /**
     * Tells the source; with {@code broadcastToAdmins}, the other operators and the server log
     * are told too, as {@code [name: message]}.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        tell(text);
        if (broadcastToAdmins) {
            Component notice = Component.literal("[" + getTextName() + ": ").append(text).append(Component.literal("]"))
                    .withStyle(ChatFormatting.GRAY);
            for (ServerPlayer other : server.getPlayers()) {
                if (other != player && other.hasPermissions(2)) {
                    other.displayClientMessage(notice, false);
                }
            }
            if (player != null) {
                server.sendSystemMessage(notice);
            }
        }
    }

    public void sendFailure(Component message) {
        tell(message);
    }

    private void tell(Component text) {
        if (player != null) {
            player.displayClientMessage(text, false);
        } else {
            server.sendSystemMessage(text);
        }
    }
}
