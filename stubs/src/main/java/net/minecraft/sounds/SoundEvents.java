// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, by id (the stand-in plays none).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Plain ids here, not sound events as in Minecraft.
     */
    public static final ResourceLocation ANVIL_PLACE = ResourceLocation.withDefaultNamespace("block.anvil.place");
    public static final ResourceLocation TRIDENT_HIT = ResourceLocation.withDefaultNamespace("item.trident.hit");

    private SoundEvents() {
    }
}
