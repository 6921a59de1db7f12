// Stand-in for Minecraft's BlockTags: the tag ids the mod names.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public final class BlockTags {
    /**
     * A plain id here; Minecraft's is a TagKey<Block>.
     */
    public static final ResourceLocation INCORRECT_FOR_NETHERITE_TOOL = ResourceLocation.withDefaultNamespace("incorrect_for_netherite_tool");

    private BlockTags() {
    }
}
