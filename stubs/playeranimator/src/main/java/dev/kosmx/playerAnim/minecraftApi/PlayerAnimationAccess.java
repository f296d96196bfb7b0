// Stand-in for PlayerAnimator's PlayerAnimationAccess: each player's animation stack and data.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public final class PlayerAnimationAccess {
    // Weak keys: an unloaded player takes its stack and data with it.
    private static final Map<AbstractClientPlayer, AnimationStack> STACKS = new WeakHashMap<>();
    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

    private PlayerAnimationAccess() {
    }

    /** The player's stack, ticked by the player's tickCount. */
    public static synchronized AnimationStack getPlayerAnimLayer(AbstractClientPlayer player) {
        return STACKS.computeIfAbsent(player, key -> {
            // Weak, or the stack would keep its own key alive.
            WeakReference<AbstractClientPlayer> owner = new WeakReference<>(key);
            return new AnimationStack(() -> {
                AbstractClientPlayer owned = owner.get();
                return owned == null ? 0 : owned.tickCount;
            });
        });
    }

    public static synchronized PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        return DATA.computeIfAbsent(player, key -> new PlayerAssociatedAnimationData());
    }

    /** Whatever a mod keeps with a player, by id. */
    public static final class PlayerAssociatedAnimationData {
        private final Map<ResourceLocation, Object> values = new HashMap<>();

        public void set(ResourceLocation id, @Nullable Object value) {
            values.put(id, value);
        }

        @Nullable
        public Object get(ResourceLocation id) {
            return values.get(id);
        }
    }
}
