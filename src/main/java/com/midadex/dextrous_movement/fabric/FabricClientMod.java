/*
 * Client startup: initializes the squeeze animation, then registers the receiver that applies
 * server-pushed settings and reverts them on disconnect.
 */
package com.midadex.dextrous_movement.fabric;

import com.midadex.dextrous_movement.client.SqueezeAnimation;

import net.fabricmc.api.ClientModInitializer;

public final class FabricClientMod implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        SqueezeAnimation.clientInit();
        FabricConfigSync.registerClient();
    }
}
