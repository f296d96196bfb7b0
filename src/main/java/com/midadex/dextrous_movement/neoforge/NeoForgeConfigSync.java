/*
 * Sends the server's config to each joining player and applies it on the client as server
 * settings, using one play-to-client payload that carries JSON. On login the server serialises
 * DextrousConfig.get() through SyncedSettings. The client handler parses it and passes it to
 * DextrousConfig.applyServerSettings, and a client logout clears it again. register must run
 * before the mod bus fires RegisterPayloadHandlersEvent.
 */
package com.midadex.dextrous_movement.neoforge;

import com.midadex.dextrous_movement.config.DextrousConfig;
import com.midadex.dextrous_movement.config.SyncedSettings;
import com.midadex.dextrous_movement.network.ConfigSyncPayload;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Transport plumbing for the synced-settings carrier, wired to NeoForge's networking. */
public final class NeoForgeConfigSync {
    private NeoForgeConfigSync() {}

    /** Registers the payload with its client handler, the push on join and, on the client, the drop on logout. */
    public static void register(IEventBus modBus) {
        modBus.addListener(RegisterPayloadHandlersEvent.class, event -> event.registrar("1")
                .playToClient(ConfigSyncPayload.ID, ConfigSyncPayload.CODEC, (payload, context) -> {
                    // JSON that cannot be parsed gives null and is ignored, so the current
                    // settings stay as they are.
                    SyncedSettings parsed = SyncedSettings.fromJson(payload.json());
                    if (parsed != null) {
                        // The settings are applied on the main thread through enqueueWork, not on
                        // the network thread.
                        context.enqueueWork(() -> DextrousConfig.applyServerSettings(parsed));
                    }
                }));
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, event -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                PacketDistributor.sendToPlayer(player,
                        new ConfigSyncPayload(SyncedSettings.from(DextrousConfig.get()).toJson()));
            }
        });
        // LoggingOut is a client-only event, so dedicated servers skip this listener.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class,
                    event -> DextrousConfig.clearServerSettings());
        }
    }
}
