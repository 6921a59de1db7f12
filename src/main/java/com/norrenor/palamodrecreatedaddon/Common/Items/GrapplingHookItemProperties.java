/*
 * Registers a client item property for the grappling hook whose value animates while one of the
 * holder's hooks is pulling. getPullingValue returns 0 when no such hook is near the holder.
 * Otherwise it maps game time to 1, 2 and 3, cycling every six ticks, so item model overrides can
 * step through frames.
 */
package com.norrenor.palamodrecreatedaddon.Common.Items;

import com.norrenor.palamodrecreatedaddon.Entity.GrapplingHookEntity;
import com.norrenor.palamodrecreatedaddon.init.ModItems;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class GrapplingHookItemProperties {

    private GrapplingHookItemProperties() {
    }

    public static void register() {
        ItemProperties.register(
                ModItems.GRAPPLING_HOOK.get(),
                ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "pulling"),
                GrapplingHookItemProperties::getPullingValue
        );
    }

    private static float getPullingValue(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        if (!(entity instanceof Player player) || level == null) {
            return 0.0F;
        }

        // Active when any living hook within 30 blocks of the player's box is owned by this player
        // and reports pulling.
        boolean active = level.getEntitiesOfClass(
                GrapplingHookEntity.class,
                player.getBoundingBox().inflate(30.0D),
                hook -> hook.isAlive()
                        && hook.getOwner() == player
                        && hook.isPulling()
        ).size() > 0;

        if (!active) {
            return 0.0F;
        }

        long gameTime = level.getGameTime();
        // Ticks 0-1 of each cycle give 1, 2-3 give 2 and 4-5 give 3; for example, game time 100
        // gives cycle 4 and value 3.
        long cycle = gameTime % 6;

        if (cycle < 2) {
            return 1.0F;
        }

        if (cycle < 4) {
            return 2.0F;
        }

        return 3.0F;
    }
}
