// Stand-in for Minecraft's ChatScreen: the chat input line; Enter sends what was typed (a command or a chat message).
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    protected EditBox input;
    private final String initial;

    public ChatScreen(String initial) {
        super(Component.literal("Chat"));
        this.initial = initial;
    }

    @Override
    protected void init() {
        input = new EditBox(font, 4, height - 12, width - 4, 12, Component.literal(""));
        input.setMaxLength(256);
        input.setValue(initial);
        addRenderableWidget(input);
        setFocused(input);
    }

    /** Laid out again, keeping the line being typed. */
    @Override
    public void resize(Minecraft minecraft, int width, int height) {
        String typed = input.getValue();
        super.resize(minecraft, width, height);
        input.setValue(typed);
    }

    /** Enter closes the chat and sends the line (closed first: the stand-in's server answers at once). */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 257) return super.keyPressed(keyCode, scanCode, modifiers);
        String typed = input.getValue();
        minecraft.setScreen(null);
        handleChatInput(typed, true);
        return true;
    }

    public void handleChatInput(String message, boolean addToHistory) {
        // addToHistory is ignored here; Minecraft's ChatScreen adds the line to the chat history
        // when it is true.
        message = message.trim();
        if (message.isEmpty()) return;
        if (message.startsWith("/")) minecraft.player.connection.sendCommand(message.substring(1));
        else minecraft.player.connection.sendChat(message);
    }
}
