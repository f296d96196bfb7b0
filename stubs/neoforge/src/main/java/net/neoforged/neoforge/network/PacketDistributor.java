// Stand-in for NeoForge's PacketDistributor: sends payloads to a player.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        player.connection.send(payload);
        // Each payload is sent as its own packet here, whereas NeoForge wraps several payloads
        // into one bundle packet.
        for (CustomPacketPayload next : more) {
            player.connection.send(next);
        }
    }
}
