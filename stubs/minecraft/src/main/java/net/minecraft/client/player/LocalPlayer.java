// Stand-in for Minecraft's LocalPlayer: the client's own player, walking by its input under gravity.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends AbstractClientPlayer {
    private static final double GRAVITY = 0.08D;
    private static final double FRICTION = 0.6D;

    private final Minecraft minecraft;
    public final ClientPacketListener connection;
    /** The horizontal velocity the keys ask for; zero lets the player slide to a stop. */
    public Vec3 input = Vec3.ZERO;

    public LocalPlayer(Minecraft minecraft, ClientPacketListener connection, GameProfile profile) {
        super(minecraft.level, profile);
        this.minecraft = minecraft;
        this.connection = connection;
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 velocity = getDeltaMovement();
        boolean walking = input.x != 0.0D || input.z != 0.0D;
        double vy = getAbilities().flying ? 0.0D : (velocity.y - GRAVITY) * 0.98D;
        setDeltaMovement(walking ? input.x : velocity.x * FRICTION, vy, walking ? input.z : velocity.z * FRICTION);
        move(MoverType.SELF, getDeltaMovement());
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        (actionBar ? minecraft.actionBar : minecraft.chat).add(message);
    }
}
