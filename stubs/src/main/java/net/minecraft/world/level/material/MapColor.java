// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor STONE = new MapColor(7368816);
    public static final MapColor METAL = new MapColor(10987431);

    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
