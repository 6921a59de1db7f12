/*
 * Registers two per-player data attachments in the "palamodrecreatedaddon" namespace: grade and
 * permission data, and money data. Each starts from its no-argument constructor, is saved through
 * its codec, and is carried over to the respawned player after death.
 */
package com.norrenor.palamodrecreatedaddon.API.Grades;

import com.norrenor.palamodrecreatedaddon.Events.MoneyPlayerAttachment;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(
                    NeoForgeRegistries.ATTACHMENT_TYPES,
                    "palamodrecreatedaddon"
            );

    /**
     * The returned supplier resolves to the attachment type only after the deferred register has
     * run on the mod event bus.
     */
    public static final Supplier<AttachmentType<PlayerPermData>> PLAYER_PERMS =
            ATTACHMENTS.register(
                    "player_perms",
                    () -> AttachmentType.builder(PlayerPermData::new)
                            .serialize(PlayerPermData.CODEC)
                            .copyOnDeath()
                            .build()
            );

    public static final Supplier<AttachmentType<MoneyPlayerAttachment>> MONEY_PLAYER =
            ATTACHMENTS.register(
                    "money_player",
                    () -> AttachmentType.builder(MoneyPlayerAttachment::new)
                            .serialize(MoneyPlayerAttachment.CODEC)
                            .copyOnDeath()
                            .build()
            );

    private ModAttachments() {
    }

    /**
     * Must be called with the mod event bus during mod construction, or the entries are never
     * registered.
     */
    public static void register(IEventBus bus) {
        ATTACHMENTS.register(bus);
    }
}
