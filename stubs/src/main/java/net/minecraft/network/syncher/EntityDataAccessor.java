// Stand-in for Minecraft's EntityDataAccessor: the id of one synced entity value.
package net.minecraft.network.syncher;

/**
 * This accessor holds only the id, while the game's accessor also carries its serializer.
 */
public record EntityDataAccessor<T>(int id) {
}
