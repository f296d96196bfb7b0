// Stand-in for Minecraft's ClientPacketListener: the client's end of the connection.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.phys.Vec3;

public class ClientPacketListener {
    private final Connection connection;
    private final ServerGamePacketListenerImpl server;

    public ClientPacketListener(Connection connection, ServerGamePacketListenerImpl server) {
        this.connection = connection;
        this.server = server;
    }

    /** The integrated server's copy of this client's player. */
    public ServerPlayer getServerPlayer() {
        return server.player;
    }

    public Connection getConnection() {
        return connection;
    }

    /** Sends a typed command (without its slash) to the server, run as this player. */
    public void sendCommand(String command) {
        server.player.server.getCommands().performPrefixedCommand(server.player.createCommandSourceStack(), command);
    }

    public void sendMove(Vec3 displacement) {
        server.handleMovePlayer(displacement);
    }
}
