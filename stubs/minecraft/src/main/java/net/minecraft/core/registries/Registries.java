// Stand-in for Minecraft's Registries: the block registry key.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Only BLOCK is defined here, unlike Minecraft's full set of registry keys.
 */
public final class Registries {
    public static final ResourceKey<Registry<Block>> BLOCK =
            new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "block"));

    private Registries() {}
}
