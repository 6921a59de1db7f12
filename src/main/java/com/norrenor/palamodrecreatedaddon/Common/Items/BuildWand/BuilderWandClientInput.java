/*
 * Switches the builder wand's shared build mode from the keyboard on the client. Each key event
 * passes three gates in turn: a player exists, the main hand holds a BuilderWandItem, and the
 * action is a fresh press. Then, if the player is sneaking, C, B and V pick a fixed mode and X
 * flips between wall and floor. Each change is written straight into the static
 * BuilderWandItem.CURRENT_MODE, which the preview, placement and tooltip code all read. The new
 * mode is shown as an action-bar message.
 */
package com.norrenor.palamodrecreatedaddon.Common.Items.BuildWand;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon", value = Dist.CLIENT)
public class BuilderWandClientInput {
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        ItemStack held = mc.player.getMainHandItem();
        if (!(held.getItem() instanceof BuilderWandItem)) return;

        // Only PRESS passes, so holding a key down (repeat events) does not keep flipping the X
        // toggle back and forth, and releasing the key does nothing.
        if (event.getAction() != InputConstants.PRESS) return;

        // This is the player's sneak state, not a raw modifier-key check, so whatever key is bound
        // to sneak acts as the modifier.
        boolean shift = mc.player.isShiftKeyDown();
        int key = event.getKey();

        if (shift && key == InputConstants.KEY_C) {
            // SHIFT + C -> NORMAL_FLOOR
            BuilderWandItem.CURRENT_MODE = BuilderWandItem.BuildMode.NORMAL_FLOOR;
            mc.player.displayClientMessage(Component.translatable("palamodrecreatedaddon.builderwand.mode.set.normal_floor"), true);
        }

        if (shift && key == InputConstants.KEY_B) {
            // SHIFT + B -> LINE
            BuilderWandItem.CURRENT_MODE = BuilderWandItem.BuildMode.LINE;
            mc.player.displayClientMessage(Component.translatable("palamodrecreatedaddon.builderwand.mode.set.line"), true);
        }

        if (shift && key == InputConstants.KEY_V) {
            // SHIFT + V -> COLUMN
            BuilderWandItem.CURRENT_MODE = BuilderWandItem.BuildMode.COLUMN;
            mc.player.displayClientMessage(Component.translatable("palamodrecreatedaddon.builderwand.mode.set.column"), true);
        }

        // Any mode other than NORMAL_WALL, including LINE or COLUMN, goes to NORMAL_WALL, so
        // pressing X from LINE yields a wall rather than a floor.
        if (shift && key == InputConstants.KEY_X) {
            // SHIFT + X -> toggles NORMAL_WALL / NORMAL_FLOOR
            if (BuilderWandItem.CURRENT_MODE == BuilderWandItem.BuildMode.NORMAL_WALL) {
                BuilderWandItem.CURRENT_MODE = BuilderWandItem.BuildMode.NORMAL_FLOOR;
                mc.player.displayClientMessage(Component.translatable("palamodrecreatedaddon.builderwand.mode.set.normal_floor"), true);
            } else {
                BuilderWandItem.CURRENT_MODE = BuilderWandItem.BuildMode.NORMAL_WALL;
                mc.player.displayClientMessage(Component.translatable("palamodrecreatedaddon.builderwand.mode.set.normal_wall"), true);
            }
        }
    }
}
