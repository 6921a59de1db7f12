/*
 * Steps of a chalk selection, held by ChalkSelectionData and saved by name.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

public enum ChalkSelectionStage {
    NONE,
    WAITING_X_FIRST,
    WAITING_X_SECOND,
    WAITING_Y_FIRST,
    WAITING_Y_SECOND,
    COMPLETE
}
