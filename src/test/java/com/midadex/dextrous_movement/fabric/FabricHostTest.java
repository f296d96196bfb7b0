package com.midadex.dextrous_movement.fabric;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.midadex.dextrous_movement.LoaderJobs;
import com.midadex.stubs.fabric.FabricHost;

import org.junit.jupiter.api.Test;

/** Jobs 1 and 11 on Fabric: the mod loads through fabric.mod.json. */
class FabricHostTest extends LoaderJobs {
    @Test
    void startsOnFabric() {
        assertInstanceOf(FabricHost.class, game);
    }
}
