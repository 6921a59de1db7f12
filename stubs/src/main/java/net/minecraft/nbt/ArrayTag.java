// Stand-in for Minecraft's byte, int and long array NBT tags.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/**
 * One class holds byte, int and long arrays, storing every value as a long. The game uses separate
 * ByteArrayTag, IntArrayTag and LongArrayTag classes.
 */
public class ArrayTag implements Tag {
    private final byte id;
    final long[] values;

    ArrayTag(byte id, long[] values) {
        this.id = id;
        this.values = values;
    }

    static ArrayTag readBody(byte id, DataInput in) throws IOException {
        long[] values = new long[in.readInt()];
        for (int i = 0; i < values.length; i++) {
            values[i] = id == TAG_BYTE_ARRAY ? in.readByte() : id == TAG_INT_ARRAY ? in.readInt() : in.readLong();
        }
        return new ArrayTag(id, values);
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(values.length);
        for (long v : values) {
            if (id == TAG_BYTE_ARRAY) out.writeByte((int) v);
            else if (id == TAG_INT_ARRAY) out.writeInt((int) v);
            else out.writeLong(v);
        }
    }

    @Override
    public Tag copy() {
        return new ArrayTag(id, values.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ArrayTag a && a.id == id && Arrays.equals(a.values, values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }
}
