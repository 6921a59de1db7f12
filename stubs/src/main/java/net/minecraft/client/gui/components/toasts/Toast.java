// Stand-in for Minecraft's Toast.
package net.minecraft.client.gui.components.toasts;

public interface Toast {
    /** The toast's text, as the console prints it. */
    String describe();
}
