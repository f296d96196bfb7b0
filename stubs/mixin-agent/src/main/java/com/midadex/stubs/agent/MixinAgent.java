// Stand-in for the loader's mixin bootstrap: finds the mod's mixin configs and applies them to classes as they load.
package com.midadex.stubs.agent;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final String[] SKIPPED = {
        "java/", "jdk/", "sun/", "org/spongepowered/", "org/objectweb/asm/", "com/midadex/stubs/agent/"
    };

    // Not a class file: the JVM refuses it with a ClassFormatError (an empty array would mean "unchanged").
    private static final byte[] REFUSED = {0, 0, 0, 0, 0, 0, 0, 0};

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        List<String> configs;
        if (loader.getResource("net/fabricmc/loader/api/FabricLoader.class") != null) {
            configs = fabricConfigs(loader);
        } else if (loader.getResource("net/neoforged/fml/common/Mod.class") != null) {
            configs = neoForgeConfigs(loader);
        } else {
            System.err.println("[mixin-agent] no mod loader on the class path: no mixins applied");
            return;
        }

        MixinBootstrap.init();
        for (String config : configs) {
            if (loader.getResource(config) == null) {
                throw new IllegalStateException("mixin config " + config + " is not on the class path");
            }
            Mixins.addConfiguration(config);
        }
        // Mixin applies nothing until the environment leaves PREINIT; the loaders move it on themselves.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = AgentMixinService.factory().createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader classLoader, String className, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                return transformClass(transformer, className, redefined, bytes);
            }
        });
        // Classes loaded before the transformer was added are recorded as loaded, but mixins never
        // reach them, since addTransformer affects only classes defined afterwards.
        for (Class<?> loaded : inst.getAllLoadedClasses()) {
            AgentMixinService.markLoaded(loaded.getName());
        }
    }

    private static byte[] transformClass(IMixinTransformer transformer, String className, Class<?> redefined,
            byte[] bytes) {
        // Redefinitions and retransformations pass through unchanged, so mixins apply only when a
        // class is first defined.
        if (className == null || redefined != null) {
            return null;
        }
        for (String prefix : SKIPPED) {
            if (className.startsWith(prefix)) {
                return null;
            }
        }
        String name = className.replace('/', '.');
        try {
            byte[] result = transformer.transformClass(MixinEnvironment.getCurrentEnvironment(), name, bytes);
            return result == bytes ? null : result;
        } catch (Throwable t) {
            // The JVM drops whatever a transformer throws: report it and make the class fail to load instead.
            System.err.println("[mixin-agent] mixin application failed for " + name + ":");
            t.printStackTrace();
            return REFUSED;
        } finally {
            AgentMixinService.markLoaded(name);
        }
    }

    private static List<String> fabricConfigs(ClassLoader loader) throws IOException {
        List<String> configs = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            if (!mod.has("mixins")) {
                continue;
            }
            for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                if (entry.isJsonPrimitive()) {
                    configs.add(entry.getAsString());
                    continue;
                }
                JsonObject object = entry.getAsJsonObject();
                String environment = object.has("environment") ? object.get("environment").getAsString() : "*";
                // A client runs its server in the same process, so only dedicated-server configs are left out.
                if (!environment.equals("server")) {
                    configs.add(object.get("config").getAsString());
                }
            }
        }
        return configs;
    }

    private static List<String> neoForgeConfigs(ClassLoader loader) throws IOException {
        List<String> configs = new ArrayList<>();
        TomlParser parser = new TomlParser();
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Config mods;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods = parser.parse(reader);
            }
            List<Config> mixins = mods.getOrElse("mixins", Collections.emptyList());
            for (Config mixin : mixins) {
                configs.add(mixin.get("config"));
            }
        }
        return configs;
    }
}
