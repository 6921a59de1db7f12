// Stand-in for FML's paths: the game directory is the console's working directory.
package net.neoforged.fml.loading;

import java.nio.file.Path;
import standin.Game;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return relative.isEmpty() ? Game.dir() : Game.dir().resolve(relative);
    }
}
