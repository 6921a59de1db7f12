// Stand-in for Minecraft's LongTag.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private LongTag(long value) {
        super(TAG_LONG, value);
    }

    /**
     * Creates a new tag on every call, while the game caches small values.
     */
    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    public long getAsLong() {
        return getAsNumber().longValue();
    }
}
