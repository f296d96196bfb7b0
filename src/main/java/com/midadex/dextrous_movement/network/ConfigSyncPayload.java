/*
 * Defines the network payload that carries the whole config as one JSON string, keyed by the mod's
 * "config" id and sent by a codec that writes and reads only that string.
 */
package com.midadex.dextrous_movement.network;

import com.midadex.dextrous_movement.DextrousMovement;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Config push carrying the config as a JSON string.
 */
public record ConfigSyncPayload(String json) implements CustomPacketPayload {
    /**
     * type() returns this key, which the network layer uses to match the payload to its codec and
     * handler.
     */
    public static final CustomPacketPayload.Type<ConfigSyncPayload> ID =
            new CustomPacketPayload.Type<>(DextrousMovement.id("config"));

    // Encoded as a single UTF-8 string.
    public static final StreamCodec<FriendlyByteBuf, ConfigSyncPayload> CODEC = ByteBufCodecs.STRING_UTF8
            .map(ConfigSyncPayload::new, ConfigSyncPayload::json)
            .cast();

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
