// Stand-in for Minecraft's text Style: kept on the component, printed as plain text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, false, false, false, null, null);
    private final Integer color;
    private final boolean bold;
    private final boolean italic;
    private final boolean underlined;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(Integer color, boolean bold, boolean italic, boolean underlined, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public Style withColor(int rgb) {
        return new Style(rgb, bold, italic, underlined, clickEvent, hoverEvent);
    }

    public Style withColor(ChatFormatting format) {
        return format != null && format.isColor() ? withColor(format.getColor()) : this;
    }

    /**
     * A null value becomes false here; the game keeps null, meaning inherit from the parent.
     */
    public Style withBold(Boolean value) {
        return new Style(color, Boolean.TRUE.equals(value), italic, underlined, clickEvent, hoverEvent);
    }

    public Style withItalic(Boolean value) {
        return new Style(color, bold, Boolean.TRUE.equals(value), underlined, clickEvent, hoverEvent);
    }

    public Style withUnderlined(Boolean value) {
        return new Style(color, bold, italic, Boolean.TRUE.equals(value), clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, bold, italic, underlined, event, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, bold, italic, underlined, clickEvent, event);
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style s = this;
        for (ChatFormatting f : formats) {
            if (f.isColor()) s = s.withColor(f);
            else if (f == ChatFormatting.BOLD) s = s.withBold(true);
            else if (f == ChatFormatting.ITALIC) s = s.withItalic(true);
            else if (f == ChatFormatting.UNDERLINE) s = s.withUnderlined(true);
        }
        return s;
    }
}
