// Stand-in for Fabric Loader's launch: calls the mods' entrypoints from fabric.mod.json and fires Fabric API's events.
package com.midadex.stubs.fabric;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midadex.stubs.game.GameHost;
import com.mojang.brigadier.CommandDispatcher;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class FabricHost extends GameHost {
    /** Every `main` entrypoint of every mod, then every `client` one. */
    @Override
    protected void loadMods() {
        FabricLoader.launch(gameDir);
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
            for (JsonObject mod : mods) {
                for (Object entrypoint : entrypoints(mod, "main")) {
                    ((ModInitializer) entrypoint).onInitialize();
                }
            }
            for (JsonObject mod : mods) {
                for (Object entrypoint : entrypoints(mod, "client")) {
                    ((ClientModInitializer) entrypoint).onInitializeClient();
                }
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
    }

    private static List<Object> entrypoints(JsonObject mod, String kind) throws ReflectiveOperationException {
        List<Object> instances = new ArrayList<>();
        JsonObject all = mod.getAsJsonObject("entrypoints");
        if (all != null && all.has(kind)) {
            for (JsonElement name : all.getAsJsonArray(kind)) {
                // In this stub each entry is read only as a plain class name, unlike Fabric
                // Loader, which also accepts objects with an adapter and a value, and method or
                // field references written after "::".
                instances.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return instances;
    }

    @Override
    protected void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        CommandBuildContext registries = new CommandBuildContext() {};
        CommandRegistrationCallback.EVENT.fire(callback ->
                callback.register(dispatcher, registries, Commands.CommandSelection.INTEGRATED));
    }

    @Override
    protected void playerJoined(ServerGamePacketListenerImpl listener) {
        ServerPlayConnectionEvents.JOIN.fire(join -> join.onPlayReady(listener, listener::send, server));
    }

    @Override
    protected void playerLeaving(ClientPacketListener listener, Minecraft client) {
        ClientPlayConnectionEvents.DISCONNECT.fire(disconnect -> disconnect.onPlayDisconnect(listener, client));
    }
}
