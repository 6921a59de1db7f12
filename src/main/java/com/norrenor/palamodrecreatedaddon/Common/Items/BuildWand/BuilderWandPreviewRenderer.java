/*
 * Keeps the wand's preview positions current on the client. After every client tick, it recomputes
 * them through calculatePreviewClientSide when the main hand holds a BuilderWandItem and the
 * crosshair is on a block. Otherwise it empties BuilderWandItem.PREVIEW_POSITIONS so no stale
 * shape remains. It only fills the shared set.
 */
package com.norrenor.palamodrecreatedaddon.Common.Items.BuildWand;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon", value = Dist.CLIENT)
public class BuilderWandPreviewRenderer {

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return;
        }

        // Récupère l'item en main
        ItemStack stack = mc.player.getMainHandItem();
        if (!(stack.getItem() instanceof BuilderWandItem wand)) {
            BuilderWandItem.PREVIEW_POSITIONS.clear();
            return;
        }

        // Récupère la face visée
        HitResult hit = mc.hitResult;
        // A missed ray still comes back as a BlockHitResult with type MISS, so both the class
        // check and the type check are needed, and the instanceof also handles a null hitResult.
        if (!(hit instanceof BlockHitResult blockHit) || hit.getType() != HitResult.Type.BLOCK) {
            BuilderWandItem.PREVIEW_POSITIONS.clear();
            return;
        }

        Level level = mc.level;
        BlockPos pos = blockHit.getBlockPos();
        Direction face = blockHit.getDirection();
        // The same facing call the server makes in useOn, so the preview wall orientation and line
        // direction match what placement will use.
        Direction playerDir = mc.player.getDirection();

        // Calcule les positions à afficher via la logique du wand
        wand.calculatePreviewClientSide(level, pos, face, playerDir);
    }
}
