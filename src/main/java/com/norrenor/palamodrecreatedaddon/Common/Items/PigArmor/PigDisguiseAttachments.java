package com.norrenor.palamodrecreatedaddon.Common.Items.PigArmor;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Registers the PigDisguise attachment type.
 *
 * True  = player is currently disguised
 * False = not disguised (reset after taking damage or attacking)
 *
 * copyOnDeath() keeps disguise state alive across death/respawn.
 */
public final class PigDisguiseAttachments {
    /**
     * Holds only static registration fields and is never instantiated.
     */
    private PigDisguiseAttachments() {}

    /**
     * This register must be attached to the mod event bus, or PIG_DISGUISE.get() fails at first
     * use.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "palamodrecreatedaddon");

    // Attachment: whether the player is currently disguised (boolean)
    public static final Supplier<AttachmentType<Boolean>> PIG_DISGUISE =
            ATTACHMENTS.register("pig_disguise", () ->
                    AttachmentType.<Boolean>builder(() -> false)
                            .serialize(Codec.BOOL)   // persist across saves
                            .copyOnDeath()           // keep across death/respawn
                            .build());
}
