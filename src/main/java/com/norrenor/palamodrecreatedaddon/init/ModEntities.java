/*
 * Registers the grappling hook and woock entity types and the woock's attributes. register both
 * attaches the deferred register and adds registerAttributes to the same bus, so one call covers
 * both on client and server.
 */
package com.norrenor.palamodrecreatedaddon.init;

import com.norrenor.palamodrecreatedaddon.Entity.GrapplingHookEntity;
import com.norrenor.palamodrecreatedaddon.Entity.MobEntity.WoockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities
{
    private ModEntities() {}

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "palamodrecreatedaddon");

    /**
     * A 0.25-block cube hitbox, tracked by clients within 4 chunks, with position updates sent
     * every tick.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GrapplingHookEntity>> GRAPPLING_HOOK =
            ENTITY_TYPES.register(
                    "grappling_hook",
                    () -> EntityType.Builder.of(GrapplingHookEntity::new, MobCategory.MISC)
                            .sized(0.25F, 0.25F)
                            .clientTrackingRange(4)
                            .updateInterval(1)
                            .build("grappling_hook")
            );


    /**
     * A creature 0.9 blocks wide and 1.9 tall.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<WoockEntity>> WOOCK =
            ENTITY_TYPES.register(
                    "woock",
                    () -> EntityType.Builder.of(WoockEntity::new, MobCategory.CREATURE)
                            .sized(0.9F, 1.9F)
                            .build("woock")
            );

    public static void register(IEventBus bus)
    {
        ENTITY_TYPES.register(bus);
        // The attribute event fires on this same mod bus after entity types are registered, so
        // WOOCK.get() in the handler is resolved by then.
        bus.addListener(ModEntities::registerAttributes);
    }

    /**
     * Listens on the mod bus from register, so the attributes are there on a dedicated server too.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event)
    {
        event.put(WOOCK.get(), WoockEntity.createAttributes().build());
    }
}
