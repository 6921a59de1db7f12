// Stand-in for NeoForge's EntityAttributeCreationEvent: the default attributes of the mods' living entity types.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
    /**
     * Writes defaults immediately; NeoForge applies collected entries after the event.
     */
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier attributes) {
        if (AttributeSupplier.forType(type) != null) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + type);
        AttributeSupplier.DEFAULTS.put(type, attributes);
    }
}
