/*
 * Carries the gameplay subset of DextrousConfig as a flat JSON object: from() copies it out of a
 * config, toJson() and fromJson() convert it to and from a string, and applyTo() writes it onto a
 * target config. applyToAllEntities, debug and the animation options are not carried, so each side
 * keeps its own values for them. DextrousConfig.applyServerSettings applies it to a copy of the
 * local config and clamps afterwards.
 */
package com.midadex.dextrous_movement.config;

import com.midadex.dextrous_movement.movement.PhaseEffect;
import com.google.gson.Gson;

/**
 * Server-authoritative settings synced to clients. Client-only presentation options stay
 * client-local.
 */
public final class SyncedSettings {

	/**
	 * Plain Gson without pretty printing, so toJson returns a single-line string, unlike the
	 * config file.
	 */
	private static final Gson GSON = new Gson();

	public boolean enabled;
	public DextrousConfig.AssistScope scope;
	public double maxNudge;
	public double maxObstacleWidth;
	public boolean preserveFooting;
	public boolean skipWhileFlying;
	public boolean squeezeEnabled;
	public int squeezeTicks;
	public double squeezeMaxNudge;
	public double squeezeShrinkFactor;
	public double squeezeDriftPerTick;
	public int leanCommitTicks;
	public double squeezeMomentumRetention;
	public PhaseEffect defaultThinEffect;

	public static SyncedSettings from(DextrousConfig config) {
		SyncedSettings settings = new SyncedSettings();
		settings.enabled = config.enabled;
		settings.scope = config.scope;
		settings.maxNudge = config.maxNudge;
		settings.maxObstacleWidth = config.maxObstacleWidth;
		settings.preserveFooting = config.preserveFooting;
		settings.skipWhileFlying = config.skipWhileFlying;
		settings.squeezeEnabled = config.squeezeEnabled;
		settings.squeezeTicks = config.squeezeTicks;
		settings.squeezeMaxNudge = config.squeezeMaxNudge;
		settings.squeezeShrinkFactor = config.squeezeShrinkFactor;
		settings.squeezeDriftPerTick = config.squeezeDriftPerTick;
		settings.leanCommitTicks = config.leanCommitTicks;
		settings.squeezeMomentumRetention = config.squeezeMomentumRetention;
		settings.defaultThinEffect = config.defaultThinEffect;
		return settings;
	}

	/**
	 * Numbers and booleans are copied unconditionally, so a field absent from the JSON arrives as
	 * 0 or false; the later clamp lifts, for example, a squeezeTicks of 0 to 1. The enums are
	 * guarded because Gson leaves them null when absent or unknown, and the target keeps its own
	 * value then.
	 */
	public void applyTo(DextrousConfig config) {
		config.enabled = enabled;
		config.maxNudge = maxNudge;
		config.maxObstacleWidth = maxObstacleWidth;
		config.preserveFooting = preserveFooting;
		config.skipWhileFlying = skipWhileFlying;
		config.squeezeEnabled = squeezeEnabled;
		config.squeezeTicks = squeezeTicks;
		config.squeezeMaxNudge = squeezeMaxNudge;
		config.squeezeShrinkFactor = squeezeShrinkFactor;
		config.squeezeDriftPerTick = squeezeDriftPerTick;
		config.leanCommitTicks = leanCommitTicks;
		config.squeezeMomentumRetention = squeezeMomentumRetention;
		if (scope != null) config.scope = scope;
		if (defaultThinEffect != null) config.defaultThinEffect = defaultThinEffect;
	}

	public String toJson() {
		return GSON.toJson(this);
	}

	/**
	 * Returns null rather than throwing on malformed JSON, so callers must check for null before
	 * using the result.
	 */
	public static SyncedSettings fromJson(String json) {
		try {
			return GSON.fromJson(json, SyncedSettings.class);
		} catch (Exception ignored) {
			return null;
		}
	}
}
