// Stand-in for NeoForge's ClientPlayerNetworkEvent: the client's player joins or leaves a world.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    private final ClientPacketListener connection;

    protected ClientPlayerNetworkEvent(ClientPacketListener connection) {
        this.connection = connection;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** The client is leaving the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(ClientPacketListener connection) {
            super(connection);
        }
    }
}
