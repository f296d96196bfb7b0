/*
 * Captures standard error while a host starts and a player walks into a fence post for twenty
 * ticks. It then checks that the message about the disabled squeeze animation appeared exactly
 * once and that the player still ended past the post. Standard error is restored and the captured
 * log echoed before the assertions run.
 */
package com.midadex.dextrous_movement.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.stubs.game.GameHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12 with PlayerAnimator off the class path: the pose is disabled, said once, and movement runs on. */
class NoPlayerAnimatorTest {
    @TempDir
    Path dir;

    @Test
    void saysThePoseIsDisabledOnceAndStillNudgesPastThePost() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on so each println reaches the buffer before it is read below.
        System.setErr(new PrintStream(log, true));
        GameHost game = GameHost.start(dir);
        for (int x = 0; x <= 6; x++) {
            game.setBlock(x, 0, 0, Blocks.STONE);
        }
        game.setBlock(3, 1, 0, Blocks.OAK_FENCE);
        LocalPlayer player = game.join("Dev", 4, 0.5, 1, 0.88);
        player.input = new Vec3(0.2, 0, 0);
        game.tick(20);
        System.setErr(err);
        System.err.print(log);
        System.out.println("after 20 ticks: " + player.position());
        // A limit of -1 keeps trailing empty parts, so the part count minus one equals the number
        // of occurrences even when the message ends the log; one occurrence gives two parts.
        assertEquals(1, log.toString().split("squeeze animation is disabled", -1).length - 1);
        // The player starts at x 0.5; an x above 4 puts its centre beyond the post's block, which
        // spans x 3 to 4.
        assertTrue(player.position().x > 4, "passed the post");
    }
}
