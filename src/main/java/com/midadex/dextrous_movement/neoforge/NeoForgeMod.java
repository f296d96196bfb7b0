/*
 * Sets up the common side as NeoForge constructs the mod: the config sync goes on the given mod
 * bus, and command registration goes on the game bus.
 */
package com.midadex.dextrous_movement.neoforge;

import com.midadex.dextrous_movement.command.DextrousCommand;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Common-dist NeoForge entrypoint; registers the config sync ({@link NeoForgeConfigSync}).
 */
@Mod("dextrous_movement")
public final class NeoForgeMod {
    public NeoForgeMod(IEventBus modBus) {
        NeoForgeConfigSync.register(modBus);
        // RegisterCommandsEvent is posted on NeoForge.EVENT_BUS, not on modBus, so the listener is
        // added there.
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> DextrousCommand.register(event.getDispatcher()));
    }
}
