// Stand-in for Minecraft's Connection: the link from the integrated server to its client, carrying payloads as bytes.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Connection {
    private static final Logger LOGGER = LoggerFactory.getLogger("Connection");
    /** Codec and client handler for each payload type id, as the loader registers them. */
    private static final Map<ResourceLocation, StreamCodec<? super FriendlyByteBuf, ? extends CustomPacketPayload>> CODECS =
            new HashMap<>();
    private static final Map<ResourceLocation, BiConsumer<CustomPacketPayload, Minecraft>> CLIENT_HANDLERS = new HashMap<>();

    private final Minecraft client;

    public Connection(Minecraft client) {
        this.client = client;
    }

    public static <T extends CustomPacketPayload> void registerPayload(CustomPacketPayload.Type<T> type,
                                                                       StreamCodec<? super FriendlyByteBuf, T> codec) {
        CODECS.put(type.id(), codec);
    }

    public static boolean isRegistered(CustomPacketPayload.Type<?> type) {
        return CODECS.containsKey(type.id());
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void registerClientHandler(CustomPacketPayload.Type<T> type,
                                                                             BiConsumer<T, Minecraft> handler) {
        CLIENT_HANDLERS.put(type.id(), (payload, client) -> handler.accept((T) payload, client));
    }

    /** Encodes the payload with its type's codec and hands the bytes to the client. */
    @SuppressWarnings("unchecked")
    public void send(CustomPacketPayload payload) {
        ResourceLocation id = payload.type().id();
        StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec =
                (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) CODECS.get(id);
        if (codec == null) {
            throw new IllegalStateException("Payload " + id + " is not registered");
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        byte[] name = id.toString().getBytes(StandardCharsets.UTF_8);
        buffer.writeShort(name.length).writeBytes(name);
        codec.encode(buffer, payload);
        // The bytes reach the client at once, on the calling thread; the game instead writes the
        // packet to a network channel.
        receive(buffer);
    }

    /** The client side: reads the type id, decodes with its codec and calls its handler. */
    public void receive(FriendlyByteBuf buffer) {
        ResourceLocation id = ResourceLocation.parse(
                buffer.readCharSequence(buffer.readShort(), StandardCharsets.UTF_8).toString());
        StreamCodec<? super FriendlyByteBuf, ? extends CustomPacketPayload> codec = CODECS.get(id);
        BiConsumer<CustomPacketPayload, Minecraft> handler = CLIENT_HANDLERS.get(id);
        if (codec == null || handler == null) {
            LOGGER.warn("Client has no handler for payload {}", id);
            return;
        }
        handler.accept(codec.decode(buffer), client);
    }

    public void sendSystemMessage(Component message, boolean actionBar) {
        (actionBar ? client.actionBar : client.chat).add(message);
    }
}
