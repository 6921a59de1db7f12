// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor STONE = new MapColor(7368816);
    public static final MapColor METAL = new MapColor(10987431);
    public static final MapColor WOOD = new MapColor(9402184);
    public static final MapColor GOLD = new MapColor(16445005);
    public static final MapColor DIAMOND = new MapColor(6085589);
    public static final MapColor NETHER = new MapColor(7340544);

    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}
