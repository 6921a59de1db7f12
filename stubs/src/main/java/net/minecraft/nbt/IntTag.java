// Stand-in for Minecraft's IntTag.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int value) {
        super(TAG_INT, value);
    }

    /**
     * Creates a new tag on every call, while the game caches small values.
     */
    public static IntTag valueOf(int value) {
        return new IntTag(value);
    }
}
