package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import java.util.ArrayList;
import java.util.List;

/**
 * A named structure saved with the chalk: its size and its blocks, relative to its minimum corner.
 */
public class ChalkStructure {
    private String name;
    /**
     * Nothing ties the sizes to the block list; each is set on its own.
     */
    private int sizeX;
    private int sizeY;
    private int sizeZ;
    private List<ChalkStructureBlock> blocks = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSizeX() {
        return sizeX;
    }

    public void setSizeX(int sizeX) {
        this.sizeX = sizeX;
    }

    public int getSizeY() {
        return sizeY;
    }

    public void setSizeY(int sizeY) {
        this.sizeY = sizeY;
    }

    public int getSizeZ() {
        return sizeZ;
    }

    public void setSizeZ(int sizeZ) {
        this.sizeZ = sizeZ;
    }

    /** Never null: a structure without blocks has an empty list. */
    public List<ChalkStructureBlock> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<ChalkStructureBlock> blocks) {
        // A null list is replaced so that getBlocks never returns null. Any other list is kept as
        // given, so later changes to it show here.
        this.blocks = blocks == null ? new ArrayList<>() : blocks;
    }
}
