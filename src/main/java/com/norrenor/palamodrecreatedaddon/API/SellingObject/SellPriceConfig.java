/*
 * Keeps a unit sell price for each item, stored in a TOML file under the config folder and cached
 * in a static map keyed by item registry id. reload rebuilds the cache from the file, first
 * writing default prices for vanilla items that have no entry. setPrice and removePrice edit the
 * file and the cache together. getUnitPrice and canSell load lazily through ensureLoaded, on first
 * use or after a failed reload.
 */
package com.norrenor.palamodrecreatedaddon.API.SellingObject;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.FMLPaths;

public final class SellPriceConfig {

    private static final String FOLDER_NAME = "palamodrecreatedaddon";
    private static final String FILE_NAME = "sell_prices.toml";

    /**
     * Filled by readPrices and setPrice, emptied at the start of each reload and shrunk by
     * removePrice.
     */
    private static final Map<ResourceLocation, Long> PRICES = new HashMap<>();
    /**
     * Set by a successful reload, setPrice or removePrice; a failed reload clears it so the next
     * getUnitPrice call retries.
     */
    private static boolean loaded = false;

    private SellPriceConfig() {}

    public static void reload() {
        // Cleared first, so if the file cannot be read the cache stays empty and every price reads
        // as zero until a later reload succeeds.
        PRICES.clear();

        try {
            Path file = getConfigFilePath();
            CommentedFileConfig config = openConfig(file);

            // Saved immediately so the file holds the section even if a later step throws.
            if (!config.contains("prices")) {
                config.set("prices", Config.inMemory());
                config.save();
            }

            config.setComment("general",
                    """
                    Configuration des prix de vente pour la commande /sell.
                    Le prix est UNITAIRE.
                    
                    Exemples :
                    [prices]
                    "minecraft:diamond" = 250
                    "minecraft:cobblestone" = 1
                    "palamod:paladium_ingot" = 500
                    
                    Tu peux modifier les valeurs manuellement.
                    La commande /sell add <prix> ajoute aussi automatiquement l'item tenu en main.
                    """
            );

            // Defaults are written only for minecraft-namespace items without an entry, so manual
            // edits survive reloads. Items whose default is 0 are still written to the file, but
            // readPrices drops them from the cache.
            for (Item item : BuiltInRegistries.ITEM) {
                if (item == Items.AIR) {
                    continue;
                }

                ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
                if (id == null || !"minecraft".equals(id.getNamespace())) {
                    continue;
                }

                List<String> path = List.of("prices", id.toString());
                if (!config.contains(path)) {
                    config.set(path, defaultVanillaPrice(id));
                }
            }

            // Read after seeding so defaults written in this pass are cached by the same reload.
            readPrices(config);

            config.save();
            config.close();
            loaded = true;
        } catch (Exception e) {
            loaded = false;
            e.printStackTrace();
        }
    }

    public static long getUnitPrice(Item item) {
        ensureLoaded();

        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) {
            return 0L;
        }

        // Items never priced, such as most non-vanilla items, return 0.
        return Math.max(0L, PRICES.getOrDefault(id, 0L));
    }

    public static boolean canSell(Item item) {
        return getUnitPrice(item) > 0L;
    }

    /**
     * Writes the price into the file's prices table and into the cache without a full reload. Zero
     * is accepted and stored, which keeps an entry for the item but makes it unsellable.
     */
    public static boolean setPrice(Item item, long price) {
        if (item == null || item == Items.AIR || price < 0L) {
            return false;
        }

        try {
            Path file = getConfigFilePath();
            CommentedFileConfig config = openConfig(file);

            // Unlike reload, the new section is not saved here; the single save below writes it
            // together with the price.
            if (!config.contains("prices")) {
                config.set("prices", Config.inMemory());
            }

            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            if (id == null) {
                config.close();
                return false;
            }

            Config prices = config.get("prices");
            prices.set(id.toString(), price);

            config.save();
            config.close();

            PRICES.put(id, price);
            loaded = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the entry from both file and cache. For a vanilla item, the next reload writes its
     * default price back because the entry is missing again.
     */
    public static boolean removePrice(Item item) {
        if (item == null || item == Items.AIR) {
            return false;
        }

        try {
            Path file = getConfigFilePath();
            CommentedFileConfig config = openConfig(file);

            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            if (id == null) {
                config.close();
                return false;
            }

            List<String> path = List.of("prices", id.toString());
            if (config.contains(path)) {
                config.remove(path);
            }

            config.save();
            config.close();

            PRICES.remove(id);
            loaded = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Keys that do not parse as resource locations are skipped, as are values that parse to zero
     * or less. A missing or non-table prices value leaves the cache empty.
     */
    private static void readPrices(CommentedFileConfig config) {
        Object pricesSection = config.get("prices");
        if (!(pricesSection instanceof Config)) {
            return;
        }

        Config section = (Config) pricesSection;
        for (Map.Entry<String, Object> entry : section.valueMap().entrySet()) {
            String key = entry.getKey();
            Object raw = entry.getValue();

            ResourceLocation id = ResourceLocation.tryParse(key);
            long value = parsePrice(raw);

            if (id != null && value > 0L) {
                PRICES.put(id, value);
            }
        }
    }

    private static void ensureLoaded() {
        if (!loaded) {
            reload();
        }
    }

    /**
     * Numbers are converted with longValue, so a Double 2.9 gives 2, and strings are trimmed
     * before parsing, so " 42 " gives 42. Anything else, such as "abc", gives 0.
     */
    private static long parsePrice(Object raw) {
        if (raw instanceof Number number) {
            return Math.max(0L, number.longValue());
        }

        if (raw instanceof String s) {
            try {
                return Math.max(0L, Long.parseLong(s.trim()));
            } catch (NumberFormatException ignored) {
                return 0L;
            }
        }

        return 0L;
    }

    /**
     * Creates the folder under the loader's config directory if it is missing, so the config file
     * can be created inside it.
     */
    private static Path getConfigFilePath() throws Exception {
        Path configDir = FMLPaths.CONFIGDIR.get().resolve(FOLDER_NAME);
        Files.createDirectories(configDir);
        return configDir.resolve(FILE_NAME);
    }

    /**
     * Built to load synchronously, autosave and keep insertion order; the callers still save and
     * close explicitly after their changes.
     */
    private static CommentedFileConfig openConfig(Path file) {
        CommentedFileConfig config = CommentedFileConfig.builder(file)
                .sync()
                .autosave()
                .preserveInsertionOrder()
                .build();

        config.load();
        return config;
    }

    /**
     * Substring tests run in order and the first match wins: "diamond_sword" gets 250, "charcoal"
     * gets 8 through "coal", "sandstone" gets 2 through "stone" before "sand" is reached, and
     * "raw_iron" matches nothing and gets 0.
     */
    private static long defaultVanillaPrice(ResourceLocation id) {
        String path = id.getPath();

        if (path.contains("diamond")) return 250L;
        if (path.contains("emerald")) return 180L;
        if (path.contains("gold_ingot")) return 45L;
        if (path.contains("iron_ingot")) return 25L;
        if (path.contains("coal")) return 8L;
        if (path.contains("copper_ingot")) return 12L;
        if (path.contains("netherite")) return 1200L;
        if (path.contains("redstone")) return 6L;
        if (path.contains("lapis")) return 7L;
        if (path.contains("quartz")) return 9L;
        if (path.contains("ancient_debris")) return 500L;

        if (path.contains("log")) return 4L;
        if (path.contains("planks")) return 2L;
        // Checked before "stone", which it contains
        if (path.contains("cobblestone")) return 1L;
        if (path.contains("stone")) return 2L;
        if (path.contains("deepslate")) return 2L;

        if (path.contains("dirt")) return 1L;
        if (path.contains("sand")) return 1L;
        if (path.contains("gravel")) return 1L;

        return 0L;
    }
}
