/*
 * Registers the operator-only /dextrous command tree, whose branches either print the current
 * settings or overwrite one field of the config object returned by DextrousConfig.get() and then
 * persist it. Every setter branch follows the same order: fetch the config, assign the parsed
 * argument, then call saved(), which writes the file and echoes key = value in green. Because
 * get() may return a merged server copy rather than the local config, saving goes through
 * DextrousConfig.save(), which copies such an edit into the local config before writing. The trace
 * branch changes no setting and only arms tracing for the calling player.
 */
package com.midadex.dextrous_movement.command;

import com.midadex.dextrous_movement.config.DextrousConfig;
import com.midadex.dextrous_movement.movement.MovementTrace;
import com.midadex.dextrous_movement.movement.PhaseEffect;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class DextrousCommand {

	private DextrousCommand() {
	}

	/**
	 * Permission level 2 limits the whole tree, status included, to operators. The argument bounds
	 * match the ranges DextrousConfig.clamp() enforces, such as 1 to 200 for squeezeTicks and 0 to
	 * 0.5 for squeezeDrift, so Brigadier rejects out-of-range input before any executes runs and
	 * values set here never need clamping.
	 */
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("dextrous")
				.requires(source -> source.hasPermission(2))
				.then(Commands.literal("status")
						.executes(DextrousCommand::status))
				.then(Commands.literal("debug")
						.then(Commands.argument("value", BoolArgumentType.bool())
								.executes(c -> {
									// The object returned here is the one saved() writes, so the
									// new value is visible to anything reading
									// DextrousConfig.get() as soon as it is assigned, before the
									// file is written.
									DextrousConfig config = DextrousConfig.get();
									config.debug = BoolArgumentType.getBool(c, "value");
									return saved(c, "debug", config.debug);
								})))
				.then(Commands.literal("enabled")
						.then(Commands.argument("value", BoolArgumentType.bool())
								.executes(c -> {
									DextrousConfig config = DextrousConfig.get();
									config.enabled = BoolArgumentType.getBool(c, "value");
									return saved(c, "enabled", config.enabled);
								})))
				.then(Commands.literal("maxNudge")
						.then(Commands.argument("blocks", DoubleArgumentType.doubleArg(0.0, 1.0))
								.executes(c -> {
									DextrousConfig config = DextrousConfig.get();
									config.maxNudge = DoubleArgumentType.getDouble(c, "blocks");
									return saved(c, "maxNudge", config.maxNudge);
								})))
				.then(Commands.literal("maxObstacleWidth")
						.then(Commands.argument("blocks", DoubleArgumentType.doubleArg(0.0, 1.0))
								.executes(c -> {
									DextrousConfig config = DextrousConfig.get();
									config.maxObstacleWidth = DoubleArgumentType.getDouble(c, "blocks");
									return saved(c, "maxObstacleWidth", config.maxObstacleWidth);
								})))
				.then(Commands.literal("squeeze")
						.then(Commands.argument("value", BoolArgumentType.bool())
								.executes(c -> {
									DextrousConfig config = DextrousConfig.get();
									config.squeezeEnabled = BoolArgumentType.getBool(c, "value");
									return saved(c, "squeezeEnabled", config.squeezeEnabled);
								})))
				.then(Commands.literal("squeezeMaxNudge")
						.then(Commands.argument("blocks", DoubleArgumentType.doubleArg(0.0, 1.0))
								.executes(c -> {
									DextrousConfig config = DextrousConfig.get();
									config.squeezeMaxNudge = DoubleArgumentType.getDouble(c, "blocks");
									return saved(c, "squeezeMaxNudge", config.squeezeMaxNudge);
								})))
				.then(Commands.literal("squeezeTicks")
						.then(Commands.argument("ticks", IntegerArgumentType.integer(1, 200))
								.executes(c -> {
									DextrousConfig config = DextrousConfig.get();
									config.squeezeTicks = IntegerArgumentType.getInteger(c, "ticks");
									return saved(c, "squeezeTicks", config.squeezeTicks);
								})))
				.then(Commands.literal("squeezeDrift")
						.then(Commands.argument("blocks", DoubleArgumentType.doubleArg(0.0, 0.5))
								.executes(c -> {
									DextrousConfig config = DextrousConfig.get();
									config.squeezeDriftPerTick = DoubleArgumentType.getDouble(c, "blocks");
									return saved(c, "squeezeDriftPerTick", config.squeezeDriftPerTick);
								})))
				.then(Commands.literal("squeezeShrink")
						.then(Commands.argument("factor", DoubleArgumentType.doubleArg(0.0, 1.0))
								.executes(c -> {
									DextrousConfig config = DextrousConfig.get();
									config.squeezeShrinkFactor = DoubleArgumentType.getDouble(c, "factor");
									return saved(c, "squeezeShrinkFactor", config.squeezeShrinkFactor);
								})))
				.then(Commands.literal("leanCommitTicks")
						.then(Commands.argument("ticks", IntegerArgumentType.integer(0, 200))
								.executes(c -> {
									DextrousConfig config = DextrousConfig.get();
									config.leanCommitTicks = IntegerArgumentType.getInteger(c, "ticks");
									return saved(c, "leanCommitTicks", config.leanCommitTicks);
								})))
				.then(Commands.literal("trace")
						.then(Commands.argument("ticks", IntegerArgumentType.integer(0, 400))
								.executes(c -> {
									// getPlayer() gives null when the source is not a player, such
									// as the server console, so the branch returns 0, meaning no
									// success, instead of arming a trace.
									ServerPlayer player = c.getSource().getPlayer();
									if (player == null) return 0;
									MovementTrace.arm(player,
											IntegerArgumentType.getInteger(c, "ticks"));
									return 1;
								})))
				.then(Commands.literal("momentumRetention")
						.then(Commands.argument("fraction", DoubleArgumentType.doubleArg(0.0, 1.0))
								.executes(c -> {
									DextrousConfig config = DextrousConfig.get();
									config.squeezeMomentumRetention = DoubleArgumentType.getDouble(c, "fraction");
									return saved(c, "squeezeMomentumRetention",
											config.squeezeMomentumRetention);
								})))
				.then(Commands.literal("thinEffect")
						.then(Commands.literal("ignore").executes(c -> setThinEffect(c, PhaseEffect.IGNORE)))
						.then(Commands.literal("shrink").executes(c -> setThinEffect(c, PhaseEffect.SHRINK)))
						.then(Commands.literal("none").executes(c -> setThinEffect(c, PhaseEffect.NONE))))
				.then(Commands.literal("scope")
						.then(Commands.literal("forgiving_blocks")
								.executes(c -> setScope(c, DextrousConfig.AssistScope.FORGIVING_BLOCKS)))
						.then(Commands.literal("everything")
								.executes(c -> setScope(c, DextrousConfig.AssistScope.EVERYTHING)))));
	}

	/**
	 * Shared by the three thinEffect literals, which take no argument: each branch fixes its enum
	 * constant, and saved() echoes the constant's name, so thinEffect shrink prints
	 * defaultThinEffect = SHRINK.
	 */
	private static int setThinEffect(CommandContext<CommandSourceStack> context,
	                                 PhaseEffect effect) {
		DextrousConfig config = DextrousConfig.get();
		config.defaultThinEffect = effect;
		return saved(context, "defaultThinEffect", effect);
	}

	/**
	 * Works like setThinEffect but for the scope literals; the echoed value is the enum name, such
	 * as EVERYTHING.
	 */
	private static int setScope(CommandContext<CommandSourceStack> context,
	                            DextrousConfig.AssistScope scope) {
		DextrousConfig config = DextrousConfig.get();
		config.scope = scope;
		return saved(context, "scope", scope);
	}

	/**
	 * Saves the whole config rather than only the changed key, then reports success. The true flag
	 * lets the server also pass the feedback on to other operators, subject to its admin-feedback
	 * setting. Returns 1 as Brigadier's success count. The value is used only for display, so a
	 * double prints as, say, 0.3 and an enum as its constant name.
	 */
	private static int saved(CommandContext<CommandSourceStack> context, String key, Object value) {
		DextrousConfig.get().save();
		context.getSource().sendSuccess(
				() -> Component.literal(key + " = " + value).withStyle(ChatFormatting.GREEN), true);
		return 1;
	}

	/**
	 * Sends a header and one line per setting, passing false so the listing goes only to the
	 * caller. Each supplier reads the config when its message is built.
	 */
	private static int status(CommandContext<CommandSourceStack> context) {
		DextrousConfig config = DextrousConfig.get();
		CommandSourceStack source = context.getSource();
		source.sendSuccess(() -> Component.literal("Dextrous Movement").withStyle(ChatFormatting.AQUA), false);
		source.sendSuccess(() -> line("enabled", config.enabled), false);
		source.sendSuccess(() -> line("scope", config.scope), false);
		source.sendSuccess(() -> line("maxNudge", config.maxNudge), false);
		source.sendSuccess(() -> line("maxObstacleWidth", config.maxObstacleWidth), false);
		source.sendSuccess(() -> line("preserveFooting", config.preserveFooting), false);
		source.sendSuccess(() -> line("applyToAllEntities", config.applyToAllEntities), false);
		source.sendSuccess(() -> line("squeezeEnabled", config.squeezeEnabled), false);
		source.sendSuccess(() -> line("squeezeTicks", config.squeezeTicks), false);
		source.sendSuccess(() -> line("squeezeMaxNudge", config.squeezeMaxNudge), false);
		source.sendSuccess(() -> line("squeezeShrinkFactor", config.squeezeShrinkFactor), false);
		source.sendSuccess(() -> line("squeezeDriftPerTick", config.squeezeDriftPerTick), false);
		source.sendSuccess(() -> line("defaultThinEffect", config.defaultThinEffect), false);
		source.sendSuccess(() -> line("leanCommitTicks", config.leanCommitTicks), false);
		source.sendSuccess(() -> line("squeezeMomentumRetention",
				config.squeezeMomentumRetention), false);
		source.sendSuccess(() -> line("debug", config.debug), false);
		return 1;
	}

	/**
	 * Builds an indented gray key followed by a white value; String.valueOf turns a null value
	 * into the text null instead of throwing.
	 */
	private static Component line(String key, Object value) {
		return Component.literal("  " + key + ": ").withStyle(ChatFormatting.GRAY)
				.append(Component.literal(String.valueOf(value)).withStyle(ChatFormatting.WHITE));
	}
}
