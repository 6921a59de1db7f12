// Stand-in for Minecraft's NBT tag: the tag types and their binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11,
            TAG_LONG_ARRAY = 12, TAG_ANY_NUMERIC = 99;

    byte getId();

    void write(DataOutput out) throws IOException;

    Tag copy();

    default String getAsString() {
        return toString();
    }

    /**
     * Id 0 throws here, while the game returns its end tag. Byte, short, float and double tags
     * come back as plain NumericTag.
     */
    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case TAG_BYTE: return new NumericTag(id, in.readByte());
            case TAG_SHORT: return new NumericTag(id, in.readShort());
            case TAG_INT: return IntTag.valueOf(in.readInt());
            case TAG_LONG: return LongTag.valueOf(in.readLong());
            case TAG_FLOAT: return new NumericTag(id, in.readFloat());
            case TAG_DOUBLE: return new NumericTag(id, in.readDouble());
            case TAG_STRING: return StringTag.valueOf(in.readUTF());
            case TAG_LIST: return ListTag.readBody(in);
            case TAG_COMPOUND: return CompoundTag.readBody(in);
            case TAG_BYTE_ARRAY: case TAG_INT_ARRAY: case TAG_LONG_ARRAY: return ArrayTag.readBody(id, in);
            default: throw new IOException("Unknown tag id " + id);
        }
    }
}
