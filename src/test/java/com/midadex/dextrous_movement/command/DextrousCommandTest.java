/*
 * Runs the /dextrous command against one shared host with three joined players: Dev (level 4)
 * types the commands, Op2 (level 2) receives operator notices and Guest is level 0. The helpers
 * return only the chat lines a command added, read the saved config file and compare values
 * case-insensitively. The cases share the host and the live config, so a value set in one case
 * stays in effect for the others. They cover the status listing, each setter's reply, notice,
 * field and file value, trace logging, deduplicated debug output, and the parser's refusals, which
 * must leave the file, the config and the notices unchanged.
 */
package com.midadex.dextrous_movement.command;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.midadex.dextrous_movement.config.DextrousConfig;
import com.midadex.stubs.game.GameHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 7-10 typed through the Fabric host; Op2 is a second operator, Guest a level-0 player. */
class DextrousCommandTest {
    @TempDir
    static Path dir;
    static GameHost game;
    static Minecraft op2, guest;

    @BeforeAll
    static void start() {
        game = GameHost.start(dir);
        for (int x = -2; x < 10; x++) {
            for (int z = -2; z < 3; z++) {
                game.setBlock(x, 0, z, Blocks.STONE);
            }
        }
        game.setBlock(3, 1, 0, Blocks.OAK_FENCE);
        game.join("Dev", 4, 0.5, 1, -0.3);
        // Passing its own Minecraft gives each extra player a separate client with its own chat
        // list, in the same game dir.
        game.join(op2 = new Minecraft(dir), "Op2", 2, 0, 1, -2);
        game.join(guest = new Minecraft(dir), "Guest", 0, 0, 1, -2);
        // One tick so each join is processed on the client (server settings are applied on the
        // client's next tick) before any case runs.
        game.tick(1);
    }

    static List<String> shown(List<Component> list, int from, String tag) {
        // Keeps only the lines from index from onward, so output from earlier commands or cases is
        // excluded; each kept line is also printed with its tag.
        List<String> out = list.subList(from, list.size()).stream().map(Component::getString).toList();
        out.forEach(line -> System.out.println(tag + line));
        return out;
    }

    static List<String> type(String line) {
        // Chat size is taken before typing, so only this command's replies are returned.
        int from = game.client().chat.size();
        game.type(line);
        return shown(game.client().chat, from, "[chat] ");
    }

    static String file() throws Exception {
        return Files.readString(game.configDir().resolve("dextrous_movement.json"));
    }

    static void same(String expected, Object actual) {
        // Lower-casing both sides lets a typed "none" match the enum NONE and "true" match the
        // Boolean true.
        assertEquals(expected.toLowerCase(), String.valueOf(actual).toLowerCase());
    }

    @Test
    void statusListsTheActiveValues() throws Exception {
        DextrousConfig config = DextrousConfig.get();
        config.applyToAllEntities = true;
        List<String> lines = type("/dextrous status");
        for (String key : ("enabled scope maxNudge maxObstacleWidth preserveFooting applyToAllEntities squeezeEnabled"
                + " squeezeTicks squeezeMaxNudge squeezeShrinkFactor squeezeDriftPerTick defaultThinEffect"
                + " leanCommitTicks squeezeMomentumRetention debug").split(" ")) {
            // Each key must appear as a line indented by two spaces with the field's current
            // value, read by reflection so the expectation follows whatever the config holds.
            assertTrue(lines.contains("  " + key + ": " + DextrousConfig.class.getField(key).get(config)), key);
        }
    }

    @Test
    void eachSetterChangesSavesAndTellsOperators() throws Exception {
        // Each entry is "subcommand value", or "subcommand value field" when the subcommand's name
        // differs from the config field. For example "squeezeDrift 0.1 squeezeDriftPerTick" types
        // /dextrous squeezeDrift 0.1 and expects squeezeDriftPerTick = 0.1. enabled and squeeze
        // end as true, leaving assistance on for the other cases.
        for (String set : ("debug true,enabled false,maxNudge 0.4,maxObstacleWidth 0.6,squeeze false squeezeEnabled,"
                + "squeezeMaxNudge 0.5,squeezeTicks 9,squeezeDrift 0.1 squeezeDriftPerTick,squeezeShrink 0.7"
                + " squeezeShrinkFactor,leanCommitTicks 3,momentumRetention 0.5 squeezeMomentumRetention,"
                + "thinEffect none defaultThinEffect,scope forgiving_blocks,enabled true,squeeze true squeezeEnabled")
                .split(",")) {
            String[] w = set.split(" ");
            String key = w.length > 2 ? w[2] : w[0];
            // The first reply to Dev must read "field = value".
            same(key + " = " + w[1], type("/dextrous " + w[0] + " " + w[1]).get(0));
            // Op2's newest chat line must be the bracketed notice naming Dev.
            same("[Dev: " + key + " = " + w[1] + "]", shown(op2.chat, op2.chat.size() - 1, "[Op2] ").get(0));
            same(w[1], DextrousConfig.class.getField(key).get(DextrousConfig.get()));
            // The saved file must hold the new value under the field's name.
            same(w[1], JsonParser.parseString(file()).getAsJsonObject().get(key).getAsString());
        }
    }

    @Test
    void traceLogsThreeTicksOfThePlayerOnly() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        game.player().input = new Vec3(-0.2, 0, 0);
        // Only three trace lines are counted in total, so this console run, like the cancelled run
        // further down, must add none.
        game.console("dextrous trace 3");
        game.tick(2);
        type("/dextrous trace 3");
        // Five ticks outlast the three-tick trace, so it runs to the end and reports "trace
        // finished".
        game.tick(5);
        type("/dextrous trace 3");
        // trace 0 cancels the trace just started before any tick passes; the single "trace
        // finished" count shows that cancelling adds no second one.
        type("/dextrous trace 0");
        game.tick(2);
        System.setErr(err);
        List<String> traced = log.toString().lines().filter(l -> l.contains("- trace ")).toList();
        traced.forEach(l -> System.out.println("[log] " + l));
        assertEquals(3, traced.size());
        assertEquals(1, game.client().chat.stream().filter(c -> c.getString().equals("trace finished")).count());
    }

    @Test
    void debugShowsARepeatedUnhelpedOutcomeOnce() {
        type("/dextrous debug true");
        // With squeeze off, a push that the nudge cannot resolve is reported in debug, and the
        // same outcome repeated over 25 ticks must appear only once.
        DextrousConfig.get().squeezeEnabled = false;
        // Both client and server are moved so they agree before walking.
        game.player().setPos(0.5, 1, -0.3);
        game.serverPlayer().setPos(0.5, 1, -0.3);
        game.player().input = new Vec3(0.2, 0, 0.05);
        int from = game.client().actionBar.size();
        game.tick(25);
        List<String> lines = shown(game.client().actionBar, from, "[action bar] ");
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).startsWith("no sideways offset clears it"));
    }

    @Test
    void parserRefusesBadLinesAndNonOperators() throws Exception {
        String before = file();
        double nudge = DextrousConfig.get().maxNudge;
        int told = op2.chat.size();
        // Each bad line must be refused by Brigadier's parser with its standard message; the
        // ranges shown are maxNudge at most 1.0 and squeezeTicks at least 1.
        assertTrue(type("/dextrous maxNudge 1.5").get(0).startsWith("Double must not be more than 1.0, found 1.5"));
        assertTrue(type("/dextrous squeezeTicks 0").get(0).startsWith("Integer must not be less than 1, found 0"));
        assertTrue(type("/dextrous debug maybe").get(0).startsWith("Invalid boolean"));
        assertTrue(type("/dextrous maxNudge").get(0).startsWith("Unknown or incomplete command"));
        // Guest sends the command straight over its connection, and at level 0 it is refused as
        // unknown.
        guest.player.connection.sendCommand("dextrous status");
        assertTrue(shown(guest.chat, 0, "[Guest] ").get(0).startsWith("Unknown or incomplete command"));
        // A single list comparison checks that the file, the live maxNudge and Op2's notice count
        // are all unchanged.
        assertEquals(List.of(before, nudge, told), List.of(file(), DextrousConfig.get().maxNudge, op2.chat.size()));
    }
}
