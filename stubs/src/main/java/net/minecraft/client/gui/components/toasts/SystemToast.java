// Stand-in for Minecraft's SystemToast: a title and a message.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public class SystemToast implements Toast {
    private final Component title;
    private final Component message;

    /**
     * The id is ignored; in Minecraft it is the toast's token and sets its display time.
     */
    public SystemToast(SystemToastId id, Component title, Component message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public String describe() {
        return title.getString() + " - " + (message == null ? "" : message.getString());
    }

    public static class SystemToastId {
        public static final SystemToastId PERIODIC_NOTIFICATION = new SystemToastId();
    }
}
