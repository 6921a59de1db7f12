// Stand-in for Minecraft's GuiGraphics: records the text and images drawn; nothing is rendered.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    /** What was drawn, in order: "text" lines and "[image id]" lines. */
    public List<String> drawn() {
        return drawn;
    }

    public PoseStack pose() {
        return pose;
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text != null && !text.isEmpty()) drawn.add(text.replaceAll("§.", ""));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        drawn.add("[image " + texture + "]");
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        drawn.add("[image " + texture + "]");
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        // Lines are only recorded as text, with no tooltip box; the game draws them in a framed
        // box beside the cursor.
        for (Component line : lines) drawString(font, line, x, y, 0xFFFFFF);
    }

    /**
     * Records nothing, so fills never show up in drawn().
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) drawn.add("[item " + stack.getItem() + " x" + stack.getCount() + "]");
    }
}
