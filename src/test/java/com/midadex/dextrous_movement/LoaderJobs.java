/*
 * Shared JUnit cases that each loader's test subclass inherits, run against one GameHost that is
 * started once per class in a JUnit-managed temp directory. The first case checks that the mod's
 * entry points ran: the sync payload id is registered, the client animation backend field is set
 * and a joined player carries the SqueezeHolder mixin interface. The second follows the server's
 * settings through a join, a second push, a malformed push and a disconnect, checking the client's
 * live config after each and that the file on disk is unchanged.
 */
package com.midadex.dextrous_movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.dextrous_movement.client.SqueezeAnimation;
import com.midadex.dextrous_movement.config.DextrousConfig;
import com.midadex.dextrous_movement.config.SyncedSettings;
import com.midadex.dextrous_movement.movement.SqueezeHolder;
import com.midadex.dextrous_movement.network.ConfigSyncPayload;
import com.midadex.stubs.game.GameHost;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.network.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1, 2 and 11, run by each loader's test through its host. */
public abstract class LoaderJobs {
    @TempDir
    protected static Path gameDir;
    protected static GameHost game;

    @BeforeAll
    static void start() {
        game = GameHost.start(gameDir);
    }

    @Test
    void entryPointsRunAndMixinsApply() throws Exception {
        assertTrue(Connection.isRegistered(ConfigSyncPayload.ID));
        // Read by reflection as a static field (get(null)); a null value would mean client setup
        // chose no backend.
        Field animator = SqueezeAnimation.class.getDeclaredField("animator");
        animator.setAccessible(true);
        assertNotNull(animator.get(null), "client setup resolved the animation backend");
        assertInstanceOf(SqueezeHolder.class, game.join("Dev", 4, 0.5, 1, 0.5));
    }

    @Test
    void serverSettingsArriveOnJoinAndLeaveOnDisconnect() throws Exception {
        // A client-only option is set first so the check further down can show that applying
        // server settings leaves it as the client set it.
        DextrousConfig.get().debug = true;
        // The file's text is captured before any sync, so the last assertion can show that server
        // settings were never written to disk.
        Path file = game.configDir().resolve("dextrous_movement.json");
        String onDisk = Files.readString(file);
        game.join("Dev", 0, 0.5, 1, 0.5);
        assertFalse(DextrousConfig.usingServerSettings(), "applied on the client's next tick");
        game.tick(1);
        assertTrue(DextrousConfig.usingServerSettings());

        SyncedSettings other = SyncedSettings.from(DextrousConfig.get());
        // Both values differ from the defaults (maxNudge 0.30, squeezeTicks 6), so the asserts
        // below can only pass if this second payload was applied.
        other.maxNudge = 0.1;
        other.squeezeTicks = 9;
        game.serverPlayer().connection.send(new ConfigSyncPayload(other.toJson()));
        game.tick(1);
        assertEquals(0.1, DextrousConfig.get().maxNudge);
        assertEquals(9, DextrousConfig.get().squeezeTicks);
        assertTrue(DextrousConfig.get().debug, "client-only options stay the client's own");

        // Malformed JSON must be dropped, so maxNudge keeps the 0.1 from the previous payload.
        game.serverPlayer().connection.send(new ConfigSyncPayload("{ not json"));
        game.tick(1);
        assertEquals(0.1, DextrousConfig.get().maxNudge);

        game.disconnect();
        game.tick(1);
        assertFalse(DextrousConfig.usingServerSettings());
        // 0.30 is the default maxNudge, so after disconnecting the client is back on its local
        // config, not the last server value.
        assertEquals(0.30, DextrousConfig.get().maxNudge);
        assertEquals(onDisk, Files.readString(file));
    }
}
