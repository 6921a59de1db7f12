// Stand-in for Minecraft's Camera: at the client player's eyes.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    public Vec3 getPosition() {
        Minecraft mc = Minecraft.getInstance();
        // With no player this gives Vec3.ZERO, where Minecraft's camera keeps its last position.
        return mc.player == null ? Vec3.ZERO : mc.player.getEyePosition();
    }
}
