package com.norrenor.palamodrecreatedaddon.API.Dungeon.Colisium;

import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkPlacementService;

import net.minecraft.world.level.block.state.BlockState;

public final class ColisiumStateParser {
    private ColisiumStateParser() {
    }

    /**
     * Applies the "[k=v,...]" part of a state string to the state, as the magic chalk does.
     */
    public static BlockState parse(BlockState state, String blockStateString) {
        // The parsing rules are the magic chalk's, because the work is handed to
        // ChalkPlacementService.
        return ChalkPlacementService.applyProperties(state, blockStateString);
    }
}
