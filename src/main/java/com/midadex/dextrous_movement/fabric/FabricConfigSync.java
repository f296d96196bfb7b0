package com.midadex.dextrous_movement.fabric;

import com.midadex.dextrous_movement.config.DextrousConfig;
import com.midadex.dextrous_movement.config.SyncedSettings;
import com.midadex.dextrous_movement.network.ConfigSyncPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

/** Transport plumbing for the synced-settings carrier, wired to Fabric's networking API. */
public final class FabricConfigSync {
    private FabricConfigSync() {}

    /** Registers the payload + server-side push, both physical sides. */
    public static void registerCommon() {
        // Registered in the common path, so both the sending server and the decoding client know
        // the payload type.
        PayloadTypeRegistry.playS2C().register(ConfigSyncPayload.ID, ConfigSyncPayload.CODEC);
        // Each joining player gets a snapshot of the server's current config as JSON.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                ServerPlayNetworking.send(handler.getPlayer(),
                        new ConfigSyncPayload(SyncedSettings.from(DextrousConfig.get()).toJson())));
    }

    /** Client-only: consume the push on receipt and drop it on disconnect, back to local values. */
    public static void registerClient() {
        ClientPlayNetworking.registerGlobalReceiver(ConfigSyncPayload.ID, (payload, context) -> {
            SyncedSettings parsed = SyncedSettings.fromJson(payload.json());
            // A null parse is ignored, leaving whatever settings are already in effect.
            if (parsed != null) {
                // Applied through the client's task queue rather than inside the receiver
                // callback.
                context.client().execute(() -> DextrousConfig.applyServerSettings(parsed));
            }
        });
        // Queued on the same executor as apply, so the next world starts from local values.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                client.execute(DextrousConfig::clearServerSettings));
    }
}
