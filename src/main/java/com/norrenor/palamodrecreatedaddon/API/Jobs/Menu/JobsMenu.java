/*
 * Job screen menu carrying only the opener's player, level and a block position. The public
 * constructor uses the JOBS menu type, while subclasses pass their own type to the protected
 * constructor, which reads the position from the opening buffer. Callers share a mutable state map
 * through getMenuState, and the menu reports no slots.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.Menu;

import com.norrenor.palamodrecreatedaddon.init.ModMenus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Jobs menu: holds no slots, only the position it was opened at for the screen's buttons.
 * extraData is null when the menu is opened without one; x, y, z then stay 0.
 */
public class JobsMenu extends AbstractContainerMenu implements ModMenus.MenuAccessor {
    public final Map<String, Object> menuState = new HashMap<>();
    public final Level world;
    public final Player entity;
    public int x, y, z;

    public JobsMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        this(ModMenus.JOBS.get(), id, inv, extraData);
    }

    protected JobsMenu(MenuType<?> type, int id, Inventory inv, FriendlyByteBuf extraData) {
        super(type, id);
        this.entity = inv.player;
        this.world = inv.player.level();
        if (extraData != null) {
            // Reads the position the open procedures wrote with writeBlockPos, so the buffer must
            // start with it.
            BlockPos pos = extraData.readBlockPos();
            this.x = pos.getX();
            this.y = pos.getY();
            this.z = pos.getZ();
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Returning true keeps the menu open however far the player moves.
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // With no slots there is nothing to move, so shift-click yields an empty stack.
        return ItemStack.EMPTY;
    }

    @Override
    public Map<String, Object> getMenuState() {
        return menuState;
    }

    @Override
    public Map<Integer, Slot> getSlots() {
        return Collections.emptyMap();
    }
}
