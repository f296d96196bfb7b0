package com.midadex.dextrous_movement.config;

import com.midadex.dextrous_movement.DextrousMovement;
import com.midadex.dextrous_movement.ModCompat;
import com.midadex.dextrous_movement.movement.PhaseEffect;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Dextrous Movement settings. Persisted as JSON in the config directory.
 */
public final class DextrousConfig {

	/**
	 * Pretty printing keeps the file readable. The same instance also deep-copies configs in
	 * applyServerSettings.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * local is the copy loaded from disk. active is what get() hands out, and the two differ only
	 * while server settings are applied.
	 */
	private static DextrousConfig local;
	private static DextrousConfig active;

	/** Which kinds of blocks get the nudge assist. */
	public enum AssistScope {
		/** Only blocks considered forgiving. */
		FORGIVING_BLOCKS,
		/** Any obstacle. */
		EVERYTHING
	}

	/** Master switch for the assist. */
	public boolean enabled = true;

	public AssistScope scope = AssistScope.EVERYTHING;

	/** Largest sub-block offset ever applied, in blocks. */
	public double maxNudge = 0.30D;

	/** Widest obstacle that still qualifies for the step-aside assist, in blocks. */
	public double maxObstacleWidth = 0.50D;

	public boolean preserveFooting = true;

	/** Also apply to non-player entities. */
	public boolean applyToAllEntities = false;

	/** Skip the assist while the player is flying. */
	public boolean skipWhileFlying = true;

	/** Squeeze movement: shrink the hitbox, drift blocked lateral motion into the gap. */
	public boolean squeezeEnabled = true;

	/** Squeeze duration, in ticks. */
	public int squeezeTicks = 6;

	/** Largest nudge while squeezing, in blocks. */
	public double squeezeMaxNudge = 0.45D;

	/** Hitbox width multiplier while squeezing: 1 keeps the body intact, lower is thinner. */
	public double squeezeShrinkFactor = 0.50D;

	/** Maximum automatic lateral progress per tick while squeezing, in blocks. */
	public double squeezeDriftPerTick = 0.08D;

	/** Ticks a committed lean lasts. */
	public int leanCommitTicks = 12;

	/** Share of momentum kept through a squeeze, from 0 to 1. */
	public double squeezeMomentumRetention = 1.0D;

	/** Effect of a normal thin obstacle. */
	public PhaseEffect defaultThinEffect = PhaseEffect.IGNORE;

	/** Animate squeezes. */
	public boolean animateSqueeze = true;

	/** Show the animation in first person too. */
	public boolean animationFirstPerson = false;

	/** Move the player model's legs during the animation. */
	public boolean animationMoveLegs = false;

	/** Visual catch-up speed for an offset animation, as a fraction per tick. */
	public double animationBlendRate = 0.40D;

	/** Mirror the animation. */
	public boolean animationMirrored = false;

	/** Debug output. Disabled by default. */
	public boolean debug = false;

	/**
	 * Loads lazily on the first call, and there is no locking.
	 */
	public static DextrousConfig get() {
		if (active == null) {
			local = load();
			active = local;
		}
		return active;
	}

	/**
	 * Applies the server's synced settings over a copy of the local config; everything else stays
	 * local.
	 */
	public static void applyServerSettings(SyncedSettings synced) {
		get();
		// A JSON round trip gives a separate copy, so synced values never touch local.
		DextrousConfig merged = GSON.fromJson(GSON.toJson(local), DextrousConfig.class);
		synced.applyTo(merged);
		// Server values go through the same range limits as file values.
		merged.clamp();
		active = merged;
	}

	/**
	 * Does nothing if the config was never loaded.
	 */
	public static void clearServerSettings() {
		if (local != null) {
			active = local;
		}
	}

	public static boolean usingServerSettings() {
		return active != null && active != local;
	}

	private static Path path() {
		return ModCompat.getConfigDir().resolve("dextrous_movement.json");
	}

	private static DextrousConfig load() {
		Path path = path();
		// A missing file, a JSON null or an unreadable file all fall through to defaults, and
		// those defaults overwrite the file.
		if (Files.isRegularFile(path)) {
			try (Reader reader = Files.newBufferedReader(path)) {
				DextrousConfig loaded = GSON.fromJson(reader, DextrousConfig.class);
				if (loaded != null) {
					loaded.clamp();
					return loaded;
				}
			} catch (Exception e) {
				DextrousMovement.LOGGER.warn("Could not read {}, using defaults", path, e);
			}
		}

		DextrousConfig fresh = new DextrousConfig();
		// local is still null here, so save() writes this object directly.
		fresh.save();
		return fresh;
	}

	/**
	 * An explicit null enum falls back to FORGIVING_BLOCKS and SHRINK, which differ from the field
	 * defaults.
	 */
	private void clamp() {
		maxNudge = Math.max(0.0D, Math.min(maxNudge, 1.0D));
		maxObstacleWidth = Math.max(0.0D, Math.min(maxObstacleWidth, 1.0D));
		squeezeTicks = Math.max(1, Math.min(squeezeTicks, 200));
		squeezeMaxNudge = Math.max(0.0D, Math.min(squeezeMaxNudge, 1.0D));
		squeezeShrinkFactor = Math.max(0.0D, Math.min(squeezeShrinkFactor, 1.0D));
		squeezeDriftPerTick = Math.max(0.0D, Math.min(squeezeDriftPerTick, 0.5D));
		leanCommitTicks = Math.max(0, Math.min(leanCommitTicks, 200));
		squeezeMomentumRetention = Math.max(0.0D, Math.min(squeezeMomentumRetention, 1.0D));
		// The floor of 0.005 keeps an offset animation from stalling.
		animationBlendRate = Math.max(0.005D, Math.min(animationBlendRate, 1.0D));
		if (scope == null) scope = AssistScope.FORGIVING_BLOCKS;
		if (defaultThinEffect == null) defaultThinEffect = PhaseEffect.SHRINK;
	}

	public void save() {
		// A merged server copy is what an integrated server's command edits: the edit is kept in
		// the local config, and that is what is written.
		if (local != null && this != local) {
			local = GSON.fromJson(GSON.toJson(this), DextrousConfig.class);
			local.save();
			return;
		}
		Path path = path();
		try {
			Files.createDirectories(path.getParent());
			try (Writer writer = Files.newBufferedWriter(path)) {
				GSON.toJson(this, writer);
			}
		} catch (Exception e) {
			DextrousMovement.LOGGER.warn("Could not write {}", path, e);
		}
	}

	/** Sub-block step size of a nudge, in blocks. */
	public static final double NUDGE_STEP = 1.0D / 16.0D;

	/** Whole nudge steps usable for a given remaining headroom, in blocks. */
	public int steps(double availableBlocks) {
		// Any positive headroom yields at least one step. For example, 0.30 gives 4.8, rounded up
		// to 5 steps. The epsilon keeps an exact multiple such as 0.25 at 4 steps, not 5.
		if (availableBlocks <= 0.0D) return 0;
		return Math.max(1, (int) Math.ceil(availableBlocks / NUDGE_STEP - 1.0E-9));
	}
}
