package com.midadex.dextrous_movement.fabric;

import net.fabricmc.api.ModInitializer;

public final class FabricMod implements ModInitializer {
    @Override
    public void onInitialize() {
        // Common entrypoint, run on both physical sides, so the payload type is always registered.
        FabricConfigSync.registerCommon();
    }
}
