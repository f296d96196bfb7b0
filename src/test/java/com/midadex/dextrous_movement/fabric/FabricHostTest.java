package com.midadex.dextrous_movement.fabric;

import com.midadex.dextrous_movement.LoaderJobs;

/** Jobs 1 and 11 on Fabric: the mod loads through fabric.mod.json. */
class FabricHostTest extends LoaderJobs {
}
