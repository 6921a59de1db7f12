// Stand-in for NeoForge's AttachmentHolder: the data attachments of an entity or level.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValue.apply(this));
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    public <T> T setData(AttachmentType<T> type, T value) {
        // No null check here, unlike NeoForge's setData; a stored null makes the next getData put
        // the default in its place.
        @SuppressWarnings("unchecked") T old = (T) attachments.put(type, value);
        return old;
    }

    /** Writes the serializable attachments by their registry id. */
    public CompoundTag writeAttachments() {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (id != null && type.isSerializable()) tag.put(id.toString(), write(type, value));
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static <T> Tag write(AttachmentType<T> type, Object value) {
        return type.write((T) value);
    }

    @SuppressWarnings("unchecked")
    public void readAttachments(CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<Object> type = (AttachmentType<Object>) NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null && type.isSerializable()) attachments.put(type, type.read(tag.get(key)));
        }
    }

    /** Copies to a respawned player the attachments marked copyOnDeath (or all of them when not a death). */
    @SuppressWarnings("unchecked")
    public void copyAttachmentsTo(AttachmentHolder to, boolean wasDeath) {
        attachments.forEach((type, value) -> {
            if (!wasDeath || type.copyOnDeath) {
                AttachmentType<Object> t = (AttachmentType<Object>) type;
                to.attachments.put(type, t.isSerializable() ? t.read(t.write(value)) : value);
            }
        });
    }
}
