/*
 * Starts a NeoForge host, joins one level-4 player and types two setters. It checks that the chat
 * holds exactly the two confirmations, in order, and that the live config took both values. The
 * thin effect is typed in lower case and echoed as the enum name SHRINK.
 */
package com.midadex.dextrous_movement.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.midadex.dextrous_movement.config.DextrousConfig;
import com.midadex.dextrous_movement.movement.PhaseEffect;
import com.midadex.stubs.game.GameHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 8 on NeoForge: the command is registered through RegisterCommandsEvent. */
class NeoForgeCommandTest {
    @Test
    void settersRunOnNeoForge(@TempDir Path dir) {
        GameHost game = GameHost.start(dir);
        game.join("Dev", 4, 0, 1, 0);
        game.type("/dextrous maxNudge 0.6");
        game.type("/dextrous thinEffect shrink");
        List<String> chat = game.client().chat.stream().map(Component::getString).toList();
        chat.forEach(line -> System.out.println("[chat] " + line));
        // Joining adds no chat of its own, so the list holds only these two replies.
        assertEquals(List.of("maxNudge = 0.6", "defaultThinEffect = SHRINK"), chat);
        assertEquals(0.6, DextrousConfig.get().maxNudge);
        assertEquals(PhaseEffect.SHRINK, DextrousConfig.get().defaultThinEffect);
    }
}
