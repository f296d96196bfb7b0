package com.midadex.dextrous_movement.neoforge;

import com.midadex.dextrous_movement.LoaderJobs;

/** Jobs 2 and 11 on NeoForge: the mod loads through neoforge.mods.toml. */
class NeoForgeHostTest extends LoaderJobs {
}
