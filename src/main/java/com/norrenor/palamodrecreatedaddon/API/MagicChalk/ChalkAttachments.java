/*
 * Registers one data attachment type, the chalk selection state, in the mod's namespace through a
 * deferred register. register must receive the mod event bus so the entry exists once registries
 * load; CHALK_SELECTION then gives the type passed to getData and setData.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ChalkAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(
                    NeoForgeRegistries.ATTACHMENT_TYPES,
                    "palamodrecreatedaddon"
            );

    /**
     * Each holder starts with a fresh ChalkSelectionData, the string codec saves it, and
     * copyOnDeath carries it over to the respawned player.
     */
    public static final Supplier<AttachmentType<ChalkSelectionData>> CHALK_SELECTION =
            ATTACHMENTS.register(
                    "chalk_selection",
                    () -> AttachmentType.builder(ChalkSelectionData::new)
                            .serialize(ChalkSelectionData.CODEC)
                            .copyOnDeath()
                            .build()
            );

    private ChalkAttachments() {
    }

    public static void register(IEventBus bus) {
        ATTACHMENTS.register(bus);
    }
}
