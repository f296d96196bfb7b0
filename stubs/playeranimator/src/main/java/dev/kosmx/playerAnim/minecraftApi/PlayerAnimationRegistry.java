// Stand-in for PlayerAnimator's PlayerAnimationRegistry: animations from the class path.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.core.data.AnimationJson;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** assets/(ns)/player_animations/(file).json in directories and jars, read on first use; first copy wins. */
public final class PlayerAnimationRegistry {
    private static final Logger LOGGER = LoggerFactory.getLogger("PlayerAnimator");
    private static final Map<ResourceLocation, KeyframeAnimation> ANIMATIONS = new LinkedHashMap<>();

    static {
        // This stub reads animations once from the class path, when the class loads.
        // PlayerAnimator loads them through the game's resource manager on each resource reload,
        // so resource packs play no part here.
        try {
            Collections.list(PlayerAnimationRegistry.class.getClassLoader().getResources("assets")).forEach(url -> {
                try (FileSystem jar = url.getProtocol().equals("jar") ? FileSystems.newFileSystem(url.toURI(), Map.of()) : null;
                        Stream<Path> files = Files.walk(Path.of(url.toURI()), 3)) {
                    Path root = Path.of(url.toURI());
                    files.forEach(file -> load(root.relativize(file), file));
                } catch (Exception e) {
                    LOGGER.warn("Could not scan {} for player animations", url, e);
                }
            });
        } catch (IOException e) {
            LOGGER.warn("Could not list the class path's assets", e);
        }
    }

    private PlayerAnimationRegistry() {
    }

    public static IPlayable getAnimation(ResourceLocation id) {
        return ANIMATIONS.get(id);
    }

    /** Keyed by "name", else the file name. */
    public static Map<String, IPlayable> getModAnimations(String namespace) {
        Map<String, IPlayable> result = new LinkedHashMap<>();
        ANIMATIONS.forEach((id, animation) -> {
            if (id.getNamespace().equals(namespace)) {
                result.putIfAbsent(animation.getName(), animation);
            }
        });
        return result;
    }

    private static void load(Path path, Path file) {
        String name = file.getFileName().toString().replaceFirst("\\.json$", "");
        if (path.getNameCount() == 3 && path.getName(1).toString().equals("player_animations")
                && file.toString().endsWith(".json")) {
            try (Reader reader = Files.newBufferedReader(file)) {
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(path.getName(0).toString(), name);
                ANIMATIONS.computeIfAbsent(id, key -> AnimationJson.read(reader, name));
            } catch (Exception e) {
                LOGGER.warn("Skipping player animation assets/{}: {}", path, e.toString());
            }
        }
    }
}
