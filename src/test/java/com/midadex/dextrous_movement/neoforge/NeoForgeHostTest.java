package com.midadex.dextrous_movement.neoforge;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.midadex.dextrous_movement.LoaderJobs;
import com.midadex.stubs.neoforge.NeoForgeHost;

import org.junit.jupiter.api.Test;

/** Jobs 2 and 11 on NeoForge: the mod loads through neoforge.mods.toml. */
class NeoForgeHostTest extends LoaderJobs {
    @Test
    void startsOnNeoForge() {
        assertInstanceOf(NeoForgeHost.class, game);
    }
}
