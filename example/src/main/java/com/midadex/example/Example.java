/*
 * Builds a stone floor in a temporary game directory, puts one oak fence post on it and joins an
 * operator just off the post's centre line. The operator then walks in +x for thirty ticks, and
 * each tick prints the client and server positions and whether a squeeze is active. Debug output
 * is switched on by command before the walk. At the end it prints the collected chat and the
 * distinct action-bar lines, then disconnects.
 */
package com.midadex.example;

import com.midadex.dextrous_movement.movement.SqueezeHolder;
import com.midadex.stubs.game.GameHost;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Starts the loader host on the class path in a fresh game dir, walks an operator into the edge of
 * a fence post and prints what the game shows.
 */
public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        Path gameDir = Files.createTempDirectory("dextrous-example");
        GameHost game = GameHost.start(gameDir);
        System.out.println("== " + game.getClass().getSimpleName() + " started in " + gameDir);
        // The floor covers x -1 to 8 and z -3 to 3 at y 0, so the player standing at y 1 has
        // ground from the start to well past the post at x 3.
        for (int x = -1; x <= 8; x++) {
            for (int z = -3; z <= 3; z++) {
                game.setBlock(x, 0, z, Blocks.STONE);
            }
        }
        game.setBlock(3, 1, 0, Blocks.OAK_FENCE);
        // At z 0.88 the player is 0.38 off the post's centre line at z 0.5, so it meets the post's
        // edge rather than its face.
        LocalPlayer player = game.join("Dev", 4, 0.5, 1.0, 0.88);
        System.out.println("== joined; Entity carries the mixin: " + (player instanceof SqueezeHolder));
        game.type("/dextrous debug true");
        // Nothing resets the input between ticks, so this one vector drives all thirty ticks
        // below.
        player.input = new Vec3(0.2, 0.0, 0.0);
        for (int tick = 1; tick <= 30; tick++) {
            game.tick(1);
            System.out.printf("tick %2d  client %s  server %s  squeezing=%s%n", tick, player.position(),
                    game.serverPlayer().position(), ((SqueezeHolder) player).dextrous$getSqueeze() != null);
        }
        game.type("/dextrous status");
        game.client().chat.forEach(line -> System.out.println("[chat] " + line.getString()));
        // distinct() prints each different action-bar text once, however many ticks showed it.
        game.client().actionBar.stream().map(Component::getString).distinct()
                .forEach(line -> System.out.println("[action bar] " + line));
        game.disconnect();
        System.out.println("== disconnected");
    }
}
