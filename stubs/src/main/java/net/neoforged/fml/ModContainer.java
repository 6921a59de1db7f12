// Stand-in for FML's ModContainer: a mod's id, version, event bus, configs and extension points.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;

public class ModContainer {
    private final String modId;
    private final String version;
    private final IEventBus eventBus = BusBuilder.builder().markerType(IModBusEvent.class).allowPerPhasePost().build();
    private final List<ConfigEntry> configs = new ArrayList<>();
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    public ModContainer(String modId, String version) {
        this.modId = modId;
        this.version = version;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public ModInfo getModInfo() {
        return new ModInfo(modId, version);
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
        // Only records the entry; no file is read or written here, whereas FML's registerConfig
        // hands the config to its loader.
        configs.add(new ConfigEntry(type, spec, fileName));
    }

    public List<ConfigEntry> getConfigs() {
        return configs;
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensionPoints.put(point, extension);
    }

    public record ConfigEntry(ModConfig.Type type, IConfigSpec spec, String fileName) {
    }

    public record ModInfo(String modId, String version) {
        public String getVersion() {
            return version;
        }
    }
}
