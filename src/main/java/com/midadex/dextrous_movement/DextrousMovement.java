/*
 * Holds static constants shared across the mod: the namespace string, a logger, and six block tag
 * keys. It also offers id(), which builds a resource location in that same namespace. The private
 * constructor means the class is never instantiated, so callers only read its fields or call id().
 */
package com.midadex.dextrous_movement;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DextrousMovement {

    public static final String MOD_ID = "dextrous_movement";
    public static final Logger LOGGER = LoggerFactory.getLogger("Dextrous Movement");

    /**
     * Each key only names a tag in this mod's namespace. Which blocks belong to the tag comes from
     * tag data loaded by the game, not from this class.
     */
    public static final TagKey<Block> FORGIVING =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(MOD_ID, "forgiving"));
    public static final TagKey<Block> NOT_FORGIVING =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(MOD_ID, "not_forgiving"));
    public static final TagKey<Block> PHASE_IGNORE =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(MOD_ID, "phase_ignore"));
    public static final TagKey<Block> PHASE_SHRINK =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(MOD_ID, "phase_shrink"));
    public static final TagKey<Block> TRIGGERS_SQUEEZE =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(MOD_ID, "triggers_squeeze"));
    public static final TagKey<Block> NEVER_TRIGGERS =
            TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath(MOD_ID, "never_triggers"));

    private DextrousMovement() {}

    /** An id in this mod's namespace. */
    public static ResourceLocation id(String path) {
        // This is the same construction the tag keys use, so id("forgiving") yields the location
        // behind FORGIVING.
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
