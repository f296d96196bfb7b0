package com.midadex.dextrous_movement;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.neoforged.fml.loading.FMLPaths;

/**
 * What differs between the loaders at run time. Fabric Loader is probed by name, so the NeoForge
 * build never touches its classes.
 */
public final class ModCompat {

    private static final String FABRIC_LOADER = "net.fabricmc.loader.api.FabricLoader";

    private ModCompat() {}

    /** The running loader's config directory. */
    public static Path getConfigDir() {
        if (isFabric()) {
            return FabricLoader.getInstance().getConfigDir();
        }
        return FMLPaths.CONFIGDIR.get();
    }

    private static boolean isFabric() {
        try {
            // Not initialised: only its presence matters.
            Class.forName(FABRIC_LOADER, false, ModCompat.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException absent) {
            return false;
        }
    }
}
