// Stand-in for Minecraft's RenderType: named render types; nothing is drawn.
package net.minecraft.client.renderer;

public record RenderType(String name) {
    private static final RenderType LINES = new RenderType("lines");
    private static final RenderType SOLID = new RenderType("solid");

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType solid() {
        return SOLID;
    }
}
