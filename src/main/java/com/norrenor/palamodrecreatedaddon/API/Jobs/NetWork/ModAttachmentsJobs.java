/*
 * Registers the player_jobs attachment that stores PlayerJobs on entities. getData creates an
 * empty PlayerJobs the first time it is called, the data is saved through its INBTSerializable
 * methods, and copyOnDeath carries it over to the respawned player. register must be given the mod
 * event bus for the entry to exist.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.PlayerJobs;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachmentsJobs {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "palamodrecreatedaddon");

    public static final Supplier<AttachmentType<PlayerJobs>> PLAYER_JOBS = ATTACHMENTS.register("player_jobs", () -> AttachmentType.serializable(PlayerJobs::new).copyOnDeath().build());

    private ModAttachmentsJobs() {}

    public static void register(IEventBus modBus) {
        ATTACHMENTS.register(modBus);
    }
}
