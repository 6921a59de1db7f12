/*
 * Holds a player's chalk selection: whether selecting is on, the current stage, two base corners,
 * two height points and a structure name. The codec saves all of it as one string of seven
 * semicolon-separated fields, with each position written as x,y,z or the word null, e.g.
 * "true;COMPLETE;1,64,2;5,64,8;1,70,2;1,60,2;tower". The setters turn a null stage into NONE and a
 * null name into an empty string.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;

public final class ChalkSelectionData {

    public static final Codec<ChalkSelectionData> CODEC = Codec.STRING.xmap(
            ChalkSelectionData::decode,
            ChalkSelectionData::encode
    );

    private boolean selecting;
    /**
     * Starts at NONE and must stay non-null, because encode calls stage.name().
     */
    private ChalkSelectionStage stage = ChalkSelectionStage.NONE;

    private BlockPos firstBasePos;
    private BlockPos secondBasePos;
    private BlockPos firstHeightPos;
    private BlockPos secondHeightPos;

    private String selectedStructure = "";

    public boolean isSelecting() {
        return selecting;
    }

    public void setSelecting(boolean selecting) {
        this.selecting = selecting;
    }

    public ChalkSelectionStage getStage() {
        return stage;
    }

    public void setStage(ChalkSelectionStage stage) {
        this.stage = stage == null ? ChalkSelectionStage.NONE : stage;
    }

    public BlockPos getFirstBasePos() {
        return firstBasePos;
    }

    public void setFirstBasePos(BlockPos firstBasePos) {
        this.firstBasePos = firstBasePos;
    }

    public BlockPos getSecondBasePos() {
        return secondBasePos;
    }

    public void setSecondBasePos(BlockPos secondBasePos) {
        this.secondBasePos = secondBasePos;
    }

    public BlockPos getFirstHeightPos() {
        return firstHeightPos;
    }

    public void setFirstHeightPos(BlockPos firstHeightPos) {
        this.firstHeightPos = firstHeightPos;
    }

    public BlockPos getSecondHeightPos() {
        return secondHeightPos;
    }

    public void setSecondHeightPos(BlockPos secondHeightPos) {
        this.secondHeightPos = secondHeightPos;
    }

    public String getSelectedStructure() {
        return selectedStructure;
    }

    public void setSelectedStructure(String selectedStructure) {
        this.selectedStructure = selectedStructure == null ? "" : selectedStructure;
    }

    /**
     * Clears the selection but keeps selectedStructure.
     */
    public void resetSelection() {
        this.selecting = false;
        this.stage = ChalkSelectionStage.NONE;
        this.firstBasePos = null;
        this.secondBasePos = null;
        this.firstHeightPos = null;
        this.secondHeightPos = null;
    }

    /**
     * The limit -1 keeps trailing empty fields, so an empty name still gives seven parts. Any
     * failure, such as a missing field, an unknown stage or a non-numeric coordinate, stops
     * decoding: fields already read are kept, and the rest keep their defaults.
     */
    private static ChalkSelectionData decode(String s) {
        ChalkSelectionData data = new ChalkSelectionData();
        try {
            String[] parts = s.split(";", -1);
            data.selecting = Boolean.parseBoolean(parts[0]);
            data.stage = ChalkSelectionStage.valueOf(parts[1]);
            data.firstBasePos = parsePos(parts[2]);
            data.secondBasePos = parsePos(parts[3]);
            data.firstHeightPos = parsePos(parts[4]);
            data.secondHeightPos = parsePos(parts[5]);
            data.selectedStructure = parts.length > 6 ? parts[6] : "";
        } catch (Exception ignored) {
        }
        return data;
    }

    /**
     * Field order must match the order that decode reads.
     */
    private String encode() {
        return selecting + ";" +
                stage.name() + ";" +
                writePos(firstBasePos) + ";" +
                writePos(secondBasePos) + ";" +
                writePos(firstHeightPos) + ";" +
                writePos(secondHeightPos) + ";" +
                selectedStructure;
    }

    private static String writePos(BlockPos pos) {
        if (pos == null) {
            return "null";
        }
        return pos.getX() + "," + pos.getY() + "," + pos.getZ();
    }

    /**
     * Blank text or "null" means no position, and anything without exactly three comma-separated
     * parts also gives null. A non-numeric part throws, and decode catches it.
     */
    private static BlockPos parsePos(String s) {
        if (s == null || s.isBlank() || "null".equals(s)) {
            return null;
        }
        String[] split = s.split(",");
        if (split.length != 3) {
            return null;
        }
        return new BlockPos(
                Integer.parseInt(split[0]),
                Integer.parseInt(split[1]),
                Integer.parseInt(split[2])
        );
    }
}
