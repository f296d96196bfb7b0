package com.midadex.dextrous_movement.neoforge;

import com.midadex.dextrous_movement.client.SqueezeAnimation;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-dist NeoForge entrypoint. A separate {@code @Mod} from {@link NeoForgeMod} so the
 * client-only {@link SqueezeAnimation} hook runs during {@link FMLClientSetupEvent} and never
 * reaches a dedicated server.
 */
@Mod(value = "dextrous_movement", dist = Dist.CLIENT)
public final class NeoForgeClientMod {
    public NeoForgeClientMod(IEventBus modBus) {
        // enqueueWork runs clientInit on the main thread, since setup events are dispatched in
        // parallel across mods.
        modBus.addListener(FMLClientSetupEvent.class, event -> event.enqueueWork(SqueezeAnimation::clientInit));
    }
}
