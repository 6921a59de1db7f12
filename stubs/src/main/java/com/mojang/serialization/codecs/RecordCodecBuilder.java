// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec of named fields, as an NBT compound.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import java.util.function.BiFunction;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public final class RecordCodecBuilder {
    private RecordCodecBuilder() {
    }

    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Field<O, A> {
        final String name;
        final Codec<A> codec;
        final Function<O, A> getter;

        public Field(String name, Codec<A> codec, Function<O, A> getter) {
            this.name = name;
            this.codec = codec;
            this.getter = getter;
        }

        void write(CompoundTag tag, O value) {
            tag.put(name, codec.encode(getter.apply(value)));
        }

        A read(CompoundTag tag) {
            Tag t = tag.get(name);
            // A missing field throws here, where DataFixerUpper reports an error result.
            if (t == null) throw new IllegalStateException("No key " + name + " in " + tag);
            return codec.decode(t);
        }
    }

    public static final class Instance<O> {
        /**
         * Only two-field groups exist here; DataFixerUpper's Instance.group takes from one up to
         * sixteen fields.
         */
        public <A, B> Group2<O, A, B> group(Field<O, A> a, Field<O, B> b) {
            return new Group2<>(a, b);
        }
    }

    public static final class Group2<O, A, B> {
        private final Field<O, A> a;
        private final Field<O, B> b;

        Group2(Field<O, A> a, Field<O, B> b) {
            this.a = a;
            this.b = b;
        }

        public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
            return Codec.of(value -> {
                CompoundTag tag = new CompoundTag();
                a.write(tag, value);
                b.write(tag, value);
                return tag;
            }, tag -> constructor.apply(a.read((CompoundTag) tag), b.read((CompoundTag) tag)));
        }
    }
}
