// Stand-in for Minecraft's Direction.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public int getStepZ() {
        return stepZ;
    }

    public Vec3i getNormal() {
        return new Vec3i(stepX, stepY, stepZ);
    }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** Horizontal facing from a yaw in degrees: 0 = south, 90 = west, 180 = north, 270 = east. */
    public static Direction fromYRot(double yRot) {
        int index = (int) Math.floor(yRot / 90.0 + 0.5) & 3;
        return new Direction[] {SOUTH, WEST, NORTH, EAST}[index];
    }

    public static Direction byName(String name) {
        for (Direction d : values()) {
            if (d.getSerializedName().equalsIgnoreCase(name)) return d;
        }
        return null;
    }

    @Override
    public String getSerializedName() {
        return name().toLowerCase();
    }

    public enum Axis {
        X, Y, Z
    }

    /**
     * Only HORIZONTAL exists here, with no members, whereas Minecraft's Plane also has VERTICAL
     * and iterates its directions.
     */
    public enum Plane {
        HORIZONTAL;
    }
}
