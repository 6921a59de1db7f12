/*
 * Carries tracked targets to the client, each with a UUID, a name and an optional teleport
 * position. encode and decode share a hand-written layout that must stay in step: a count, then
 * for each target its UUID, name, a presence flag and, only when the flag is set, three doubles.
 * On the client, handle makes each matching living entity glow and passes the whole list to the
 * eye-tracker overlay.
 */
package com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.Package;

import com.norrenor.palamodrecreatedaddon.Common.Items.BuildWand.Render.EyeTrackerOverlayScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class TrackedTargetsPacket {
    private final List<TargetInfo> targets;

    public static class TargetInfo {
        private final UUID uuid;
        private final String name;
        /**
         * Empty when there is no teleport position; in that case encode writes no coordinates.
         */
        private final Optional<Vec3Like> teleportPos;

        public TargetInfo(UUID uuid, String name, Optional<Vec3Like> teleportPos) {
            this.uuid = uuid;
            this.name = name;
            this.teleportPos = teleportPos;
        }

        public UUID uuid() { return uuid; }
        public String name() { return name; }
        public Optional<Vec3Like> teleportLocation() { return teleportPos; }
    }


    public static class Vec3Like {
        public final double x, y, z;
        public Vec3Like(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public TrackedTargetsPacket(List<TargetInfo> targets) {
        this.targets = targets;
    }

    public List<TargetInfo> targets() { return targets; }

    public static void encode(TrackedTargetsPacket msg, FriendlyByteBuf buf) {
        // The count tells decode how many target records follow; an empty list writes only a zero.
        buf.writeInt(msg.targets.size());
        for (TargetInfo info : msg.targets) {
            buf.writeUUID(info.uuid());
            buf.writeUtf(info.name());

            // The flag must come before the coordinates because decode reads it to know whether
            // three doubles follow.
            boolean hasTp = info.teleportLocation().isPresent();
            buf.writeBoolean(hasTp);

            if (hasTp) {
                Vec3Like v = info.teleportLocation().get();
                buf.writeDouble(v.x);
                buf.writeDouble(v.y);
                buf.writeDouble(v.z);
            }
        }
    }

    public static TrackedTargetsPacket decode(FriendlyByteBuf buf) {
        int count = buf.readInt();
        List<TargetInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            UUID uuid = buf.readUUID();
            String name = buf.readUtf();

            boolean hasTp = buf.readBoolean();
            Optional<Vec3Like> tp;
            if (hasTp) {
                double x = buf.readDouble();
                double y = buf.readDouble();
                double z = buf.readDouble();
                tp = Optional.of(new Vec3Like(x, y, z));
            } else {
                tp = Optional.empty();
            }

            list.add(new TargetInfo(uuid, name, tp));
        }
        return new TrackedTargetsPacket(list);
    }

    public static void handle(TrackedTargetsPacket msg) {
        Minecraft mc = Minecraft.getInstance();
        // The work is queued onto the client main thread, where the level and its entities are
        // accessed.
        mc.execute(() -> {
            ClientLevel level = mc.level;
            if (level != null) {
                for (TargetInfo ti : msg.targets) {
                    Entity match = findEntityByUUID(level, ti.uuid());
                    // A target that is missing from the rendered entities, or that is not a living
                    // entity, is skipped without error.
                    if (match instanceof LivingEntity living) {
                        living.setGlowingTag(true);
                    }
                }
            }

            // The overlay receives every target, including those with no matching entity, and is
            // updated even when no level is loaded.
            EyeTrackerOverlayScreen.updateTargets(msg.targets);
        });
    }

    private static Entity findEntityByUUID(ClientLevel level, UUID uuid) {
        // Linear scan over the entities the client level renders; returns null when no entity has
        // the UUID.
        for (Entity e : level.entitiesForRendering()) {
            if (e.getUUID().equals(uuid)) {
                return e;
            }
        }
        return null;
    }
}
