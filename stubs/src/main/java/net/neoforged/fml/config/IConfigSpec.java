// Stand-in for FML's IConfigSpec: a spec the loader reads from and writes to a TOML file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec {
    /** Fills the config with the spec's defaults where values are missing or invalid; true if it changed. */
    boolean correct(CommentedConfig config);

    /** Binds the loaded values so the spec's getters read them. */
    void acceptConfig(CommentedConfig config);
}
