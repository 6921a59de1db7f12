// Stand-in for Minecraft's ParticleTypes: the particles the mod sends, by id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    /**
     * A ResourceLocation here; in Minecraft it is a particle type.
     */
    public static final ResourceLocation LARGE_SMOKE = ResourceLocation.withDefaultNamespace("large_smoke");

    private ParticleTypes() {
    }
}
