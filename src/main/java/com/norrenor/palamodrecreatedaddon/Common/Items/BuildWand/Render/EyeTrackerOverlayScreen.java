/*
 * Keeps a static, client-side list of tracked targets and draws it as a HUD column in the top-left
 * corner. updateTargets merges each packet's target list into that list, sets a 30-second deadline
 * whenever a target comes with a teleport location, and then drops targets the packet no longer
 * reports. render reads the same static state each frame, drawing one line per target and adding
 * its coordinates while the deadline has not passed. Nothing appears until updateTargets has been
 * called at least once.
 */
package com.norrenor.palamodrecreatedaddon.Common.Items.BuildWand.Render;

import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.Package.TrackedTargetsPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public class EyeTrackerOverlayScreen {

    /**
     * Insertion order is kept, so the order in which targets first appeared sets their
     * top-to-bottom order on the HUD.
     */
    private static final List<TargetHUDEntry> tracked = new ArrayList<>();
    /**
     * Deadlines are epoch milliseconds keyed by UUID and are kept apart from the tracked list, so
     * removing a target from tracked leaves its deadline in place.
     */
    private static final Map<UUID, Long> teleportDisplayEnd = new HashMap<>();

    public static void updateTargets(List<TrackedTargetsPacket.TargetInfo> list) {
        long now = System.currentTimeMillis();
        Set<UUID> seenNow = new HashSet<>();

        for (TrackedTargetsPacket.TargetInfo info : list) {
            UUID id = info.uuid();
            seenNow.add(id);

            // A linear scan per reported target, so a packet of n targets against m tracked
            // entries costs n times m comparisons.
            TargetHUDEntry existing = null;
            for (TargetHUDEntry entry : tracked) {
                if (entry.uuid.equals(id)) {
                    existing = entry;
                    break;
                }
            }

            if (existing == null) {
                TargetHUDEntry newEntry = new TargetHUDEntry(
                        id,
                        info.name(),
                        info.teleportLocation().orElse(null)
                );
                tracked.add(newEntry);
            } else if (info.teleportLocation().isPresent()) {
                existing.teleportPos = info.teleportLocation().get();
            }

            if (info.teleportLocation().isPresent()) {
                // Each report that has a location restarts the timer; a report at now = 1000 gives
                // 31000.
                teleportDisplayEnd.put(id, now + 30_000); // 30s display timer
            }
        }

        // An empty packet list clears every entry.
        tracked.removeIf(entry -> !seenNow.contains(entry.uuid)); // drop targets no longer reported
    }

    public static void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // With no player there is nothing to draw over, so the overlay is skipped entirely.
        if (mc.player == null) return;

        Font font = mc.font;
        int x = 10;
        int y = 10;
        long now = System.currentTimeMillis();

        for (TargetHUDEntry entry : tracked) {
            guiGraphics.drawString(font, "☠ " + entry.name, x, y, 0xFFFF55, false);

            Long until = teleportDisplayEnd.get(entry.uuid);
            // All three checks are needed: a stored position whose deadline has passed or was
            // never set draws only the name.
            if (entry.teleportPos != null && until != null && until > now) {
                // The int casts truncate toward zero, so -3.7 shows as -3 and 3.7 as 3.
                String coords = "📍 " + (int)entry.teleportPos.x + ", " + (int)entry.teleportPos.y + ", " + (int)entry.teleportPos.z;
                guiGraphics.drawString(font, coords, x + 160, y, 0x77DDFF, false);
            }

            // Each target takes 12 pixels, so the fifth target is drawn at y = 58.
            y += 12;
        }
    }

    private static class TargetHUDEntry {
        public final UUID uuid;
        public final String name;
        public TrackedTargetsPacket.Vec3Like teleportPos;

        public TargetHUDEntry(UUID uuid, String name, TrackedTargetsPacket.Vec3Like teleportPos) {
            this.uuid = uuid;
            this.name = name;
            this.teleportPos = teleportPos;
        }
    }
}
