// Stand-in for FML's launch: constructs each mod's @Mod classes from neoforge.mods.toml and posts NeoForge's events.
package com.midadex.stubs.neoforge;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.midadex.stubs.game.GameHost;
import com.mojang.brigadier.CommandDispatcher;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class NeoForgeHost extends GameHost {
    private static final String MOD_ANNOTATION = "L" + Mod.class.getName().replace('.', '/') + ";";

    /** Each mod gets its own bus; its CLIENT @Mod classes are constructed with it, then the setup events go out. */
    @Override
    protected void loadMods() {
        FMLPaths.loadAbsolutePaths(gameDir);
        FMLEnvironment.dist = Dist.CLIENT;
        List<IEventBus> modBuses = new ArrayList<>();
        try {
            for (URL url : Collections.list(getClass().getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Config toml;
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    toml = new TomlParser().parse(reader);
                }
                URI uri = url.toURI();
                // A jar's file system is open only while it is scanned, so others can open it later.
                try (FileSystem jar = "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Map.of()) : null) {
                    Path root = Path.of(uri).getParent().getParent();
                    for (Config mod : toml.<List<Config>>get("mods")) {
                        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
                        modBuses.add(modBus);
                        for (Class<?> type : modClasses(root, mod.get("modId"))) {
                            // Only a constructor taking just the mod's IEventBus is tried; FML
                            // also accepts others, such as no-argument ones or ones taking a
                            // ModContainer or Dist, which fail here.
                            type.getDeclaredConstructor(IEventBus.class).newInstance(modBus);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
        modBuses.forEach(bus -> bus.post(new RegisterPayloadHandlersEvent()));
        // Each bus runs its queued work right after its own handlers, before the next mod's setup,
        // whereas FML runs it after every mod has handled the event.
        modBuses.forEach(bus -> bus.post(new FMLClientSetupEvent()).runQueuedWork());
    }

    /** The classes in {@code root} annotated {@code @Mod(modId)} whose dist includes the client, by name. */
    private static List<Class<?>> modClasses(Path root, String modId) throws Exception {
        List<Class<?>> found = new ArrayList<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(file -> file.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : files) {
            // Only classes that name the annotation are loaded to look at it.
            if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(MOD_ANNOTATION)) {
                continue;
            }
            String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
            // Class.forName initializes each candidate, running static initializers even for
            // classes rejected below; FML reads the annotation from bytecode without loading.
            Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()));
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
                found.add(type);
            }
        }
        return found;
    }

    @Override
    protected void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    @Override
    protected void playerJoined(ServerGamePacketListenerImpl listener) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(listener.player));
    }

    @Override
    protected void playerLeaving(ClientPacketListener listener, Minecraft client) {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(listener));
    }
}
