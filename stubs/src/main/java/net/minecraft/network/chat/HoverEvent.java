// Stand-in for Minecraft's HoverEvent.
package net.minecraft.network.chat;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    /**
     * Only SHOW_TEXT here, while the game also has SHOW_ITEM and SHOW_ENTITY.
     */
    public static final class Action<T> {
        public static final Action<Component> SHOW_TEXT = new Action<>();
    }
}
