package com.norrenor.palamodrecreatedaddon.Common.Items.ShadownBlade;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public final class ShadowBladeHandler {

    private ShadowBladeHandler() {
    }

    /**
     * A puff of dark smoke around the point, sent to the players near it.
     */
    public static void spawnDarkParticles(ServerLevel level, Vec3 pos) {
        // 20 particles spread 0.3 blocks wide and 0.5 tall around the point, so the puff is taller
        // than it is wide, moving at speed 0.02.
        level.sendParticles(ParticleTypes.LARGE_SMOKE, pos.x, pos.y, pos.z, 20, 0.3D, 0.5D, 0.3D, 0.02D);
    }
}
