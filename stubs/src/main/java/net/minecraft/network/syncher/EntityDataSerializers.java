// Stand-in for Minecraft's EntityDataSerializers: the value types entity data is synced as.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    public static final Serializer<Boolean> BOOLEAN = new Serializer<>();
    public static final Serializer<ItemStack> ITEM_STACK = new Serializer<>();

    private EntityDataSerializers() {
    }

    /**
     * This serializer has no codec, unlike the game's, which encodes the value for the client.
     */
    public static final class Serializer<T> {
    }
}
