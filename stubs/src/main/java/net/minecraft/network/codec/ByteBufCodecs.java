// Stand-in for Minecraft's ByteBufCodecs: codecs of plain values.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.util.function.Function;
import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buf, v) -> friendly(buf, f -> f.writeVarInt(v)), buf -> friendly(buf, FriendlyByteBuf::readVarInt));
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, v) -> friendly(buf, f -> f.writeUtf(v)), buf -> friendly(buf, FriendlyByteBuf::readUtf));

    /** Runs a FriendlyByteBuf operation on any buffer, keeping its indexes in step. */
    private static <T> T friendly(ByteBuf buf, Function<FriendlyByteBuf, T> op) {
        FriendlyByteBuf f = buf instanceof FriendlyByteBuf fb ? fb : new FriendlyByteBuf(buf);
        T result = op.apply(f);
        if (f != buf) buf.setIndex(f.readerIndex(), f.writerIndex());
        return result;
    }
}
