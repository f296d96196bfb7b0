package com.midadex.dextrous_movement.movement;

import org.jetbrains.annotations.Nullable;

/**
 * Duck interface carried by any {@link net.minecraft.world.entity.Entity} that can squeeze.
 *
 * <p>The squeeze state is nullable: {@code null} means the holder is not currently squeezing.
 * When non-null, it carries the {@link SqueezeState}.</p>
 */
public interface SqueezeHolder {
	/**
	 * Null means not squeezing; callers must check before reading the state.
	 */
	@Nullable
	SqueezeState dextrous$getSqueeze();

	/**
	 * Passing null ends the squeeze for this holder.
	 */
	void dextrous$setSqueeze(@Nullable SqueezeState state);

	/** The persistent lean sign. */
	int dextrous$getLeanSign();

	/**
	 * Commits a persistent lean.
	 *
	 * @param sign  the lean direction
	 * @param ticks how many ticks the lean stays committed
	 */
	void dextrous$commitLean(int sign, int ticks);

	/** Decays a committed lean. */
	void dextrous$decayLean();

	/** Marks whether horizontal momentum should be preserved. */
	void dextrous$setMomentumPreserved(boolean preserve);
}
