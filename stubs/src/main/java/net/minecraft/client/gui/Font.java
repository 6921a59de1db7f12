// Stand-in for Minecraft's Font: a fixed glyph width.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        // Game glyph widths vary; here each is six.
        return text == null ? 0 : text.replaceAll("§.", "").length() * GLYPH_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
