/*
 * Handles right-clicks with the hook item on the server side. It builds a hook entity for the
 * player and launches it along their view, then returns the held stack unchanged so the item is
 * kept.
 */
package com.norrenor.palamodrecreatedaddon.Common.Items;

import com.norrenor.palamodrecreatedaddon.Entity.GrapplingHookEntity;
import com.norrenor.palamodrecreatedaddon.init.ModEntities;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Throws a grappling hook where the player looks. The item is kept, and no new hook is thrown
 * while one is still pulling.
 */
public class GrapplingHookItem extends Item {

    public GrapplingHookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The hook is spawned only on the server, so there is a single entity; on the client this
        // method just reports success.
        if (!level.isClientSide && !GrapplingHookEntity.hasActiveHook(player)) {
            GrapplingHookEntity hook = new GrapplingHookEntity(ModEntities.GRAPPLING_HOOK.get(), level, player);
            // A velocity of 2.5 with zero inaccuracy sends the hook straight along the pitch and
            // yaw the player is facing.
            hook.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 2.5F, 0.0F);
            level.addFreshEntity(hook);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }
}
