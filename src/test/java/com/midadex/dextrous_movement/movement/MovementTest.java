/*
 * Walks a player into a single post on stone and records, each tick, the position, squeeze state,
 * lean sign, horizontal collision and whether the box overlaps the post or its inner core. Each
 * case builds a fresh lane ten blocks further along z, so blocks from earlier cases are out of the
 * way. lane() builds the floor and the post, joins the player and resets every public instance
 * field of the live config to its default. walk() then applies a constant input for a number of
 * ticks and returns the rows. The cases check nudging, squeeze timing, shrinking, drift charging,
 * expiry, momentum retention, vetoes and which movers are assisted.
 */
package com.midadex.dextrous_movement.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.dextrous_movement.config.DextrousConfig;
import com.midadex.stubs.game.GameHost;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 4, 5, 6 through the host: a post at (3, 1, z0) on stone, the player walking +x into it. */
class MovementTest {
    @TempDir
    static Path dir;
    static GameHost game;
    /**
     * Static so it keeps counting across cases, which JUnit runs on separate instances; the lanes
     * fall at z 10, 20, 30 and so on in run order.
     */
    static int lanes;
    int z0;
    LocalPlayer player;
    DextrousConfig config;

    /**
     * z is relative to z0, so 0.5 is the post's centre line; inPost is an overlap with the post's
     * 0.25-wide box and inCore an overlap with its middle 0.125.
     */
    record Row(double x, double z, boolean squeeze, int lean, boolean hc, boolean inPost, boolean inCore) {}

    @BeforeAll
    static void start() {
        game = GameHost.start(dir);
    }

    /** A fresh lane (stone x -1..floorTo); the player joins at (x, 1, z0 + 0.5 + dz), then config defaults. */
    void lane(Block post, double x, double dz, int floorTo) throws Exception {
        // The counter is incremented before the assignment, so the first lane sits at z 10.
        z0 = lanes += 10;
        for (int i = -1; i <= floorTo; i++) {
            for (int z = -3; z <= 3; z++) {
                game.setBlock(i, 0, z0 + z, Blocks.STONE);
            }
        }
        game.setBlock(3, 1, z0, post);
        System.out.printf("== lane z0=%d %s from x=%.2f z=%.2f%n", z0, post, x, 0.5 + dz);
        player = game.join("Dev", 4, x, 1, z0 + 0.5 + dz);
        // The tick lets the join finish, since server settings are applied on the client's next
        // tick, before the fields are reset below.
        game.tick(1);
        config = DextrousConfig.get();
        DextrousConfig defaults = new DextrousConfig();
        // Only non-static fields are copied, so each option returns to a new DextrousConfig's
        // value and changes made in earlier cases are undone.
        for (Field f : DextrousConfig.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.set(config, f.get(defaults));
            }
        }
    }

    List<Row> walk(double vx, int ticks) {
        player.input = new Vec3(vx, 0, 0);
        List<Row> rows = new ArrayList<>();
        for (int t = 1; t <= ticks; t++) {
            game.tick(1);
            SqueezeHolder h = (SqueezeHolder) player;
            AABB box = player.getBoundingBox();
            // The post is tested as x 3.375 to 3.625 and z0 + 0.375 to 0.625; overlapping the
            // smaller core box means the player went through the post itself, not past its edge.
            Row r = new Row(player.position().x, player.position().z - z0, h.dextrous$getSqueeze() != null,
                    h.dextrous$getLeanSign(), player.horizontalCollision,
                    box.intersects(new AABB(3.375, 1, z0 + 0.375, 3.625, 2.5, z0 + 0.625)),
                    box.intersects(new AABB(3.4375, 1, z0 + 0.4375, 3.5625, 2.5, z0 + 0.5625)));
            rows.add(r);
            Vec3 s = game.serverPlayer().position();
            System.out.printf("%2d x=%.4f z=%.4f server=(%.4f, %.4f) squeeze=%b lean=%d hc=%b%n",
                    t, r.x, r.z, s.x, s.z - z0, r.squeeze, r.lean, r.hc);
        }
        return rows;
    }

    static Row last(List<Row> rows) {
        return rows.get(rows.size() - 1);
    }

    @Test
    void nudgeSlidesPastThePostEdge() throws Exception {
        lane(Blocks.OAK_FENCE, 0.5, 0.38, 8);
        List<Row> rows = walk(0.2, 20);
        // From z 0.88 the nudge ends at 0.9425, beyond 0.925, where a box of half-width 0.3 would
        // just clear the post's 0.625 edge.
        assertEquals(0.9425, last(rows).z, 1e-9);
        assertTrue(last(rows).x > 4.5);
        assertTrue(rows.stream().noneMatch(r -> r.hc || r.squeeze));
        // Client and server must end at the same position.
        assertEquals(0, player.position().subtract(game.serverPlayer().position()).lengthSqr(), 1e-12);
    }

    @Test
    void squeezeOpensAtAHeadOnPostIsHeldThroughItAndReleasedOnceClear() throws Exception {
        lane(Blocks.OAK_FENCE, 0.5, 0, 8);
        List<Row> rows = walk(0.2, 32);
        int open = 0, clear, drift = 0;
        // open is the first squeezing tick and clear the first later tick whose box no longer
        // overlaps the post, with every tick in between squeezing; drift is the last tick at which
        // z changed.
        while (!rows.get(open).squeeze) {
            open++;
        }
        for (clear = open; rows.get(clear).inPost; clear++) {
            assertTrue(rows.get(clear).squeeze);
        }
        for (int i = 1; i < rows.size(); i++) {
            drift = rows.get(i).z != rows.get(i - 1).z ? i : drift;
        }
        assertTrue(rows.stream().anyMatch(Row::inCore));
        // The squeeze lasts exactly squeezeTicks ticks after the post is cleared: row clear + n -
        // 1 still squeezes and row clear + n does not, so with the default of 6 that is rows clear
        // to clear + 5.
        assertTrue(rows.get(clear + config.squeezeTicks - 1).squeeze);
        assertFalse(rows.get(clear + config.squeezeTicks).squeeze);
        assertTrue(last(rows).x > 4.5 && rows.stream().noneMatch(Row::hc));
        // The lean takes the side the player last drifted toward and holds it for leanCommitTicks
        // ticks counted from that tick.
        int side = (int) Math.signum(rows.get(drift).z - 0.5);
        assertEquals(side, rows.get(drift + config.leanCommitTicks - 1).lean);
        assertEquals(0, rows.get(drift + config.leanCommitTicks).lean);
    }

    @Test
    void shrinkPassesThePostAtItsShrunkSize() throws Exception {
        lane(Blocks.OAK_FENCE, 0.55, 0, 8);
        // With SHRINK the box overlaps the post while squeezing but never reaches its core.
        config.defaultThinEffect = PhaseEffect.SHRINK;
        List<Row> rows = walk(0.2, 25);
        assertTrue(rows.stream().anyMatch(r -> r.squeeze && r.inPost));
        assertTrue(rows.stream().noneMatch(Row::inCore));
        assertTrue(last(rows).x > 4.5);
    }

    @Test
    void aBlockedHeldSqueezeKeepsItsDriftBudget() throws Exception {
        lane(Blocks.OAK_FENCE, 0.5, 0, 8);
        // A stone wall two blocks high across the lane at x 4 blocks the player just beyond the
        // post.
        for (int y = 1; y <= 2; y++) {
            for (int z = -3; z <= 3; z++) {
                game.setBlock(4, y, z0 + z, Blocks.STONE);
            }
        }
        Row stuck = last(walk(0.2, 20));
        assertTrue(stuck.squeeze && stuck.hc);
        // only the drift that moved the player is charged
        assertEquals(stuck.z - 0.5, ((SqueezeHolder) player).dextrous$getSqueeze().driftUsed(), 1e-9);
    }

    @Test
    void squeezeExpiresWhileStuckInsideThePost() throws Exception {
        lane(Blocks.OAK_FENCE, 0.5, 0, 8);
        // With no drift allowed the player cannot slide aside and stays inside the post.
        config.squeezeDriftPerTick = 0;
        assertTrue(last(walk(0.2, 13)).squeeze);
        List<Row> rows = walk(0, 50);
        // the countdown, then 40 held ticks
        assertEquals(config.squeezeTicks + 40, rows.stream().filter(Row::squeeze).count());
        assertTrue(rows.stream().allMatch(Row::inPost));
    }

    @Test
    void momentumIsKeptWhilePressingAPhaseablePost() throws Exception {
        lane(Blocks.OAK_FENCE, 0.5, 0, 8);
        config.squeezeEnabled = false;
        // Pressed against the post's face at x 3.375, the player's centre stops at 3.375 - 0.3 =
        // 3.075, and the 0.2 input times 0.5 retention leaves 0.1 of velocity.
        config.squeezeMomentumRetention = 0.5;
        Row r = last(walk(0.2, 15));
        assertTrue(r.hc);
        assertEquals(3.075, r.x, 1e-9);
        assertEquals(0.1, player.getDeltaMovement().x, 1e-9);
    }

    @Test
    void vetoesKeepTheMoveStopped() throws Exception {
        // Iron bars get no nudge: from z 0.83 the player stays where it started and collides.
        lane(Blocks.IRON_BARS, 0.5, 0.33, 8);
        Row r = last(walk(0.2, 16));
        assertTrue(r.hc);
        assertEquals(0.83, r.z, 1e-9);
        for (boolean footing : new boolean[] {true, false}) {
            // The floor ends at x 2 and the player starts at x 2.29, near its edge. With
            // preserveFooting on, the single 0.8 move is not nudged and z stays 0.88; with it off,
            // the nudge reaches 0.9425.
            lane(Blocks.OAK_FENCE, 2.29, 0.38, 1);
            config.squeezeEnabled = false;
            config.preserveFooting = footing;
            assertEquals(footing ? 0.88 : 0.9425, walk(0.8, 1).get(0).z, 1e-9);
        }
    }

    @Test
    void onlySelfAndPlayerMovesOfEligibleEntitiesAreAssisted() throws Exception {
        lane(Blocks.OAK_FENCE, 0.5, 0.38, 8);
        // A flying player is not assisted, so z stays at 0.88.
        player.getAbilities().flying = true;
        assertEquals(0.88, last(walk(0.2, 16)).z, 1e-9);
        Entity mob = new LivingEntity(game.client().level, 0.6, 1.8) {};
        // By default only the player is assisted, so the mob keeps its z.
        assertEquals(0.88, push(mob, MoverType.SELF), 1e-9);
        config.applyToAllEntities = true;
        assertEquals(0.9425, push(mob, MoverType.SELF), 1e-9);
        // Even with applyToAllEntities set, a PISTON move is not assisted.
        assertEquals(0.88, push(mob, MoverType.PISTON), 1e-9);
    }

    double push(Entity mob, MoverType type) {
        // The mob is put back to the same start before each push, so each result is independent of
        // the one before.
        mob.setPos(2.5, 1, z0 + 0.88);
        for (int i = 0; i < 6; i++) {
            mob.move(type, new Vec3(0.2, 0, 0));
        }
        System.out.printf("%s mob x=%.4f z=%.4f%n", type, mob.position().x, mob.position().z - z0);
        return mob.position().z - z0;
    }
}
