package com.midadex.dextrous_movement.neoforge;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * Common-dist NeoForge entrypoint; registers the config sync ({@link NeoForgeConfigSync}).
 */
@Mod("dextrous_movement")
public final class NeoForgeMod {
    public NeoForgeMod(IEventBus modBus) {
        // Registered on the mod bus during construction, before any setup event fires.
        NeoForgeConfigSync.register(modBus);
    }
}
