// Stand-in for NeoForge's BlockCapability: a capability looked up on a block, by name.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;

public record BlockCapability<T, C>(ResourceLocation name, Class<T> typeClass) {
}
