// Stand-in for Minecraft's Block: an id, a collision shape, and tag membership read from data packs.
package net.minecraft.world.level.block;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    /** Members of each block tag asked for so far, read from {@code data/<ns>/tags/block/<path>.json}. */
    private static final Map<ResourceLocation, Set<ResourceLocation>> TAGS = new HashMap<>();

    private final ResourceLocation id;
    private final VoxelShape shape;
    private final BlockState defaultState;

    public Block(ResourceLocation id, VoxelShape shape) {
        this.id = id;
        this.shape = shape;
        this.defaultState = new BlockState(this);
    }

    public ResourceLocation getId() {
        return id;
    }

    public VoxelShape getShape() {
        return shape;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean is(TagKey<Block> tag) {
        return members(tag.location()).contains(id);
    }

    /** Every data pack's file for the tag is merged, as the game merges tag files; {@code #tag} entries nest. */
    private static synchronized Set<ResourceLocation> members(ResourceLocation tag) {
        Set<ResourceLocation> known = TAGS.get(tag);
        if (known != null) {
            return known;
        }
        Set<ResourceLocation> members = new HashSet<>();
        TAGS.put(tag, members);
        String file = "data/" + tag.getNamespace() + "/tags/block/" + tag.getPath() + ".json";
        try {
            Enumeration<URL> urls = Block.class.getClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    // Only plain string entries are read here and "replace" is ignored, whereas
                    // the game also accepts entries given as objects with an id and a required
                    // flag, and lets "replace" drop earlier packs' entries.
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        String entry = value.getAsString();
                        if (entry.startsWith("#")) {
                            members.addAll(members(ResourceLocation.parse(entry.substring(1))));
                        } else {
                            members.add(ResourceLocation.parse(entry));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read block tag " + file, e);
        }
        return members;
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}
