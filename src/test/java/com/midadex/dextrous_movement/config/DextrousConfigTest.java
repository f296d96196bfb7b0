/*
 * Checks how the config is loaded from and saved to dextrous_movement.json in the loader's config
 * directory. A host is started once so that directory exists. Before each case the static fields
 * local and active are cleared by reflection, so the next get() reads from the file again. The
 * cases cover a missing file, which gets the defaults written to it, out-of-range values that are
 * clamped and null enums that are replaced, and a malformed file that is replaced by the defaults.
 */
package com.midadex.dextrous_movement.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midadex.dextrous_movement.movement.PhaseEffect;
import com.midadex.stubs.game.GameHost;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: the config file, read through the loader's config directory. */
class DextrousConfigTest {
    @TempDir
    static Path gameDir;
    static Path file;

    @BeforeAll
    static void startGame() throws Exception {
        // createDirectories returns the directory, so the file path is resolved on it in the same
        // expression.
        file = Files.createDirectories(GameHost.start(gameDir).configDir()).resolve("dextrous_movement.json");
    }

    /** Each case starts as a fresh game would: nothing loaded yet. */
    @BeforeEach
    void forgetLoadedConfig() throws Exception {
        // The names must match the declared fields exactly; otherwise getDeclaredField throws
        // NoSuchFieldException and every case fails in setup.
        for (String name : new String[] {"local", "active"}) {
            Field field = DextrousConfig.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    void firstUseWritesTheDefaults() throws Exception {
        // With no file present, get() must create one holding the defaults.
        Files.deleteIfExists(file);
        DextrousConfig.get();
        JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(0.30, saved.get("maxNudge").getAsDouble());
        assertEquals(6, saved.get("squeezeTicks").getAsInt());
        assertEquals("EVERYTHING", saved.get("scope").getAsString());
        assertEquals("IGNORE", saved.get("defaultThinEffect").getAsString());
    }

    @Test
    void outOfRangeValuesAreClampedAndNullEnumsFallBack() throws Exception {
        // Expected results: maxNudge 5 is clamped to 1.0, squeezeTicks 0 to 1, drift -1 to 0,
        // leanCommitTicks 900 to 200 and animationBlendRate 0 to 0.005. A null scope becomes
        // FORGIVING_BLOCKS and a null thin effect SHRINK, which differ from the written defaults
        // EVERYTHING and IGNORE.
        Files.writeString(file, "{\"maxNudge\": 5, \"squeezeTicks\": 0, \"squeezeDriftPerTick\": -1,"
                + " \"leanCommitTicks\": 900, \"animationBlendRate\": 0, \"scope\": null, \"defaultThinEffect\": null}");
        DextrousConfig config = DextrousConfig.get();
        assertEquals(1.0, config.maxNudge);
        assertEquals(1, config.squeezeTicks);
        assertEquals(0.0, config.squeezeDriftPerTick);
        assertEquals(200, config.leanCommitTicks);
        assertEquals(0.005, config.animationBlendRate);
        assertEquals(DextrousConfig.AssistScope.FORGIVING_BLOCKS, config.scope);
        assertEquals(PhaseEffect.SHRINK, config.defaultThinEffect);
    }

    @Test
    void malformedFileFallsBackToDefaultsAndIsRewritten() throws Exception {
        // The JSON is truncated, so defaults must be used and the file rewritten with them.
        Files.writeString(file, "{ \"maxNudge\": ");
        DextrousConfig config = DextrousConfig.get();
        assertEquals(0.30, config.maxNudge);
        // debug being off shows that the defaults were used as a whole, with nothing taken from
        // the broken file.
        assertFalse(config.debug);
        assertEquals(0.30, JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("maxNudge").getAsDouble());
    }
}
