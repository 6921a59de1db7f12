// Stand-in for DataFixerUpper's Codec: the members the mod calls, encoding to and from NBT tags.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public interface Codec<A> {
    /**
     * Encodes straight to an NBT tag and throws on bad input, where DataFixerUpper's Codec takes
     * DynamicOps and returns a DataResult.
     */
    Tag encode(A value);

    A decode(Tag tag);

    Codec<String> STRING = of(StringTag::valueOf, Tag::getAsString);
    Codec<Long> LONG = of(LongTag::valueOf, t -> ((NumericTag) t).getAsNumber().longValue());
    Codec<Boolean> BOOL = of(b -> {
        CompoundTag holder = new CompoundTag();
        holder.putBoolean("v", b);
        return holder.get("v");
    }, t -> ((NumericTag) t).getAsNumber().byteValue() != 0);

    static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, A> decoder) {
        return new Codec<>() {
            @Override
            public Tag encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Tag tag) {
                return decoder.apply(tag);
            }
        };
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            ListTag tag = new ListTag();
            for (A a : list) tag.add(encode(a));
            return tag;
        }, tag -> {
            List<A> list = new ArrayList<>();
            for (Tag t : (ListTag) tag) list.add(decode(t));
            return list;
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> encode(from.apply(s)), tag -> to.apply(decode(tag)));
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }

    /** A named field of a record codec. */
    final class MapCodec<A> {
        final String name;
        final Codec<A> codec;

        MapCodec(String name, Codec<A> codec) {
            this.name = name;
            this.codec = codec;
        }

        public <O> com.mojang.serialization.codecs.RecordCodecBuilder.Field<O, A> forGetter(Function<O, A> getter) {
            return new com.mojang.serialization.codecs.RecordCodecBuilder.Field<>(name, codec, getter);
        }
    }
}
