/*
 * Opens the fermier job menu for a server player at the block containing the given point. The
 * position is written into a fresh buffer for the server-side menu. It is also handed to openMenu,
 * which sends it to the client, so both sides read the same coordinates.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.ProceduresSystem;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Menu.MetierFarmerGuiMenu;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/**
 * Opens the fermier job menu for a server player at the given position.
 */
public class OpenFarmerProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Menus can only be opened from the server side.
        if (entity instanceof ServerPlayer player) {
            // containing floors each axis, so (-0.5, 64.9, 2.0) gives (-1, 64, 2).
            final BlockPos pos = BlockPos.containing(x, y, z);
            player.openMenu(new SimpleMenuProvider((id, inventory, p) -> {
                FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
                buf.writeBlockPos(pos);
                return new MetierFarmerGuiMenu(id, inventory, buf);
            }, Component.literal("MetierFarmerGui")), pos);
        }
    }
}
