// Stand-in for FML's ModList: the mods the console loaded.
package net.neoforged.fml;

import java.util.Optional;
import standin.Game;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() {
        return INSTANCE;
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(Game.mod(modId));
    }
}
