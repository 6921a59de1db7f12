// Stand-in for Minecraft's StateDefinition: a block's properties by name.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final Map<String, Property<?>> properties = new LinkedHashMap<>();

    public Property<?> getProperty(String name) {
        return properties.get(name);
    }

    public Collection<Property<?>> getProperties() {
        return properties.values();
    }

    public static class Builder<O, S> {
        private final StateDefinition<O, S> definition = new StateDefinition<>();

        public StateDefinition<O, S> create() {
            return definition;
        }

        public Builder<O, S> add(Property<?>... props) {
            // A repeated property name here silently replaces the earlier one; the game's builder
            // throws instead.
            for (Property<?> p : props) definition.properties.put(p.getName(), p);
            return this;
        }
    }
}
