// Stand-in for Minecraft's client: its level, local player, task queue and what it shows.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    public final Path gameDirectory;
    public final Level level = new Level(true);
    @Nullable
    public LocalPlayer player;
    /** Chat lines and action-bar lines shown so far. */
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public Minecraft(Path gameDirectory) {
        this.gameDirectory = gameDirectory;
    }

    @Nullable
    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    /** Queues a task for the client's next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks, ticks the local player, then sends the server its displacement. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        if (player != null) {
            Vec3 before = player.position();
            player.tick();
            player.connection.sendMove(player.position().subtract(before));
        }
    }
}
