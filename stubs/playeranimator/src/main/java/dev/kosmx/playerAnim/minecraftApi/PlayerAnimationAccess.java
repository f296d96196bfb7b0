// Stand-in for PlayerAnimator's PlayerAnimationAccess.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationAccess {
    // Weak keys: an unloaded player takes its data and stack with it.
    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

    private PlayerAnimationAccess() {
    }

    /** Nothing else ticks the stack: this ticks it once whenever the player's tickCount has moved. */
    public static AnimationStack getPlayerAnimLayer(AbstractClientPlayer player) {
        PlayerAssociatedAnimationData data = getPlayerAssociatedData(player);
        if (data.tick != player.tickCount) {
            data.tick = player.tickCount;
            data.stack.tick();
        }
        return data.stack;
    }

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        return DATA.computeIfAbsent(player, key -> new PlayerAssociatedAnimationData());
    }

    /** What mods keep with a player, by id. */
    public static final class PlayerAssociatedAnimationData extends HashMap<ResourceLocation, Object> {
        private final AnimationStack stack = new AnimationStack();
        private int tick;

        public void set(ResourceLocation id, Object value) {
            put(id, value);
        }
    }
}
