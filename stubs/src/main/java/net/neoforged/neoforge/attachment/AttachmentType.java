// Stand-in for NeoForge's AttachmentType: default value, optional serializer, copy on death.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public final class AttachmentType<T> {
    final Function<Object, T> defaultValue;
    final Codec<T> codec;
    final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.codec = builder.codec;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(holder -> defaultValue.get());
    }

    public static <S extends Tag, T extends INBTSerializable<S>> Builder<T> serializable(Supplier<T> defaultValue) {
        Builder<T> builder = builder(defaultValue);
        builder.codec = Codec.of(value -> value.serializeNBT(HolderLookup.Provider.EMPTY), tag -> {
            T value = defaultValue.get();
            @SuppressWarnings("unchecked") S typed = (S) tag;
            value.deserializeNBT(HolderLookup.Provider.EMPTY, typed);
            return value;
        });
        return builder;
    }

    public boolean isSerializable() {
        return codec != null;
    }

    public Tag write(T value) {
        return codec.encode(value);
    }

    public T read(Tag tag) {
        return codec.decode(tag);
    }

    public static final class Builder<T> {
        private final Function<Object, T> defaultValue;
        private Codec<T> codec;
        private boolean copyOnDeath;

        private Builder(Function<Object, T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> copyOnDeath() {
            // NeoForge throws when copyOnDeath comes before a serializer; not here.
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
