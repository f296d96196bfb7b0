// Stand-in for PlayerAnimator's PlayerAnimationRegistry: animations read from the class path.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.core.data.AnimationJson;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.io.IOException;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every assets/(namespace)/player_animations/(file).json on the class path, in directories and
 * jars, read on first use. The id is namespace:file; the class path's first copy of a file wins.
 * A file that fails to read is logged and skipped.
 */
public final class PlayerAnimationRegistry {
    private static final Logger LOGGER = LoggerFactory.getLogger("PlayerAnimator");
    private static final Pattern FILE = Pattern.compile("([^/]+)/player_animations/([^/]+)\\.json");
    @Nullable
    private static Map<ResourceLocation, KeyframeAnimation> animations;

    private PlayerAnimationRegistry() {
    }

    /** The animation with this id (a KeyframeAnimation), or null. */
    @Nullable
    public static IPlayable getAnimation(ResourceLocation id) {
        return all().get(id);
    }

    /** The namespace's animations by name (the file's "name", else the file name), by file name. */
    public static Map<String, IPlayable> getModAnimations(String namespace) {
        Map<String, IPlayable> result = new LinkedHashMap<>();
        all().forEach((id, animation) -> {
            if (id.getNamespace().equals(namespace)) {
                result.putIfAbsent(animation.getName(), animation);
            }
        });
        return Collections.unmodifiableMap(result);
    }

    private static synchronized Map<ResourceLocation, KeyframeAnimation> all() {
        if (animations == null) {
            Map<ResourceLocation, KeyframeAnimation> loaded = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
            try {
                for (URL root : Collections.list(PlayerAnimationRegistry.class.getClassLoader().getResources("assets"))) {
                    scan(root, loaded);
                }
            } catch (Exception e) {
                LOGGER.warn("Could not list the class path's assets", e);
            }
            animations = Collections.unmodifiableMap(loaded);
            LOGGER.debug("Loaded player animations {}", loaded.keySet());
        }
        return animations;
    }

    /** Reads the animation files under one assets root (a directory, or a folder in a jar). */
    private static void scan(URL root, Map<ResourceLocation, KeyframeAnimation> loaded) {
        try {
            if (root.getProtocol().equals("file")) {
                walk(Path.of(root.toURI()), loaded);
            } else if (root.getProtocol().equals("jar")) {
                Path jar = Path.of(((JarURLConnection) root.openConnection()).getJarFileURL().toURI());
                try (FileSystem zip = FileSystems.newFileSystem(jar)) {
                    walk(zip.getPath("/assets"), loaded);
                }
            } else {
                LOGGER.debug("Skipping assets at {}: neither a directory nor a jar", root);
            }
        } catch (Exception e) {
            LOGGER.warn("Could not scan {} for player animations", root, e);
        }
    }

    private static void walk(Path assets, Map<ResourceLocation, KeyframeAnimation> loaded) throws IOException {
        try (Stream<Path> files = Files.walk(assets, 3)) {
            files.forEach(file -> {
                String path = assets.relativize(file).toString().replace('\\', '/');
                Matcher m = FILE.matcher(path);
                ResourceLocation id = m.matches() ? ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2)) : null;
                if (id != null && !loaded.containsKey(id)) {
                    try (Reader reader = Files.newBufferedReader(file)) {
                        loaded.put(id, AnimationJson.read(reader, m.group(2)));
                    } catch (Exception e) {
                        LOGGER.warn("Skipping player animation assets/{}: {}", path, e.toString());
                    }
                }
            });
        }
    }
}
