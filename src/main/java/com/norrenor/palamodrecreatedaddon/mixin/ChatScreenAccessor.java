package com.norrenor.palamodrecreatedaddon.mixin;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

// Mixin permettant de récupérer la "input" du ChatScreen (EditBox)
@Mixin(ChatScreen.class)
public interface ChatScreenAccessor {
    /**
     * Exposes the chat screen's text box under a prefixed name.
     */
    @Accessor("input")
    EditBox palamod$getInput();
}
