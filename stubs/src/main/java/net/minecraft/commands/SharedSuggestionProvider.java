// Stand-in for Minecraft's SharedSuggestionProvider.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Iterable<String> values, SuggestionsBuilder builder) {
        String prefix = builder.getRemaining().toLowerCase();
        // Only prefixes match, whereas Minecraft also matches after each underscore.
        for (String value : values) if (value.toLowerCase().startsWith(prefix)) builder.suggest(value);
        return builder.buildFuture();
    }
}
