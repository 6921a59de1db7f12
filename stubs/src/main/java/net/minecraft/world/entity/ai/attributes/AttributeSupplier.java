// Stand-in for Minecraft's AttributeSupplier (and DefaultAttributes): base attribute values, and those of each entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public class AttributeSupplier {
    /** The default attributes of each living entity type, filled by EntityAttributeCreationEvent. */
    public static final Map<EntityType<?>, AttributeSupplier> DEFAULTS = new HashMap<>();
    private final Map<Attributes.Attribute, Double> values;

    private AttributeSupplier(Map<Attributes.Attribute, Double> values) {
        this.values = values;
    }

    public static AttributeSupplier forType(EntityType<?> type) {
        return DEFAULTS.get(type);
    }

    public static Builder builder() {
        return new Builder();
    }

    public double getValue(Attributes.Attribute attribute) {
        Double value = values.get(attribute);
        if (value == null) throw new IllegalArgumentException("Can't find attribute " + attribute.name());
        return value;
    }

    public static class Builder {
        private final Map<Attributes.Attribute, Double> values = new HashMap<>();

        public Builder add(Attributes.Attribute attribute) {
            return add(attribute, attribute.defaultValue());
        }

        public Builder add(Attributes.Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public AttributeSupplier build() {
            return new AttributeSupplier(new HashMap<>(values));
        }
    }
}
