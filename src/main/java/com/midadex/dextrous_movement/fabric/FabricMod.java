/*
 * Common startup on both physical sides: registers the settings-sync payload type and the push
 * sent to each joining player, then registers the mod's command whenever commands are registered.
 */
package com.midadex.dextrous_movement.fabric;

import com.midadex.dextrous_movement.command.DextrousCommand;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public final class FabricMod implements ModInitializer {
    @Override
    public void onInitialize() {
        FabricConfigSync.registerCommon();
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> DextrousCommand.register(dispatcher));
    }
}
