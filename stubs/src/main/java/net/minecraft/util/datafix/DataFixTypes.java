// Stand-in for Minecraft's DataFixTypes (no data fixing is done).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL, PLAYER, SAVED_DATA_COMMAND_STORAGE, SAVED_DATA_FORCED_CHUNKS, SAVED_DATA_MAP_DATA, SAVED_DATA_RAIDS,
    SAVED_DATA_RANDOM_SEQUENCES, SAVED_DATA_SCOREBOARD, SAVED_DATA_STRUCTURE_FEATURE_INDICES
}
