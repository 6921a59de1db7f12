package com.norrenor.palamodrecreatedaddon.Entity.WoockApi;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public final class InventoryAccess {

	private InventoryAccess() {
	}

	/**
	 * Returns a Container (instanceof Container) for a block entity,
	 * or an IItemHandler (instanceof IItemHandler) via NeoForge Capability,
	 * or null if no inventory is found at this position.
	 */
	@Nullable
	public static Object getInventory(Level level, BlockPos pos) {
		// A block entity that is a Container wins over the capability, so vanilla-style
		// inventories are read directly.
		BlockEntity be = level.getBlockEntity(pos);
		if (be instanceof Container container) {
			return container;
		}
		// Try NeoForge IItemHandler capability
		IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
		if (handler != null) {
			return handler;
		}
		return null;
	}

	/**
	 * Callers pass the Object from getInventory; anything else, including null, counts as zero
	 * slots.
	 */
	public static int getSlots(Object inv) {
		if (inv instanceof Container c) return c.getContainerSize();
		if (inv instanceof IItemHandler h) return h.getSlots();
		return 0;
	}

	public static ItemStack getStack(Object inv, int slot) {
		if (inv instanceof Container c) return c.getItem(slot);
		if (inv instanceof IItemHandler h) return h.getStackInSlot(slot);
		return ItemStack.EMPTY;
	}

	/** Checks if the inventory contains an item matching the given stack. */
	public static boolean containsMatchingItem(Object inv, ItemStack stack) {
		if (stack.isEmpty()) return false;
		int slots = getSlots(inv);
		for (int i = 0; i < slots; i++) {
			ItemStack s = getStack(inv, i);
			if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
				return true;
			}
		}
		return false;
	}

	/** Checks if at least part of the given stack fits into the inventory. */
	public static boolean canInsertAny(Object inv, ItemStack stack) {
		if (stack.isEmpty()) return false;
		if (inv instanceof Container c) {
			for (int i = 0; i < c.getContainerSize(); i++) {
				ItemStack s = c.getItem(i);
				// Only slots that take this item count, up to the container's own per-slot limit.
				if (!c.canPlaceItem(i, stack)) continue;
				if (s.isEmpty()) return true;
				if (ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < c.getMaxStackSize(s))
					return true;
			}
		}
		if (inv instanceof IItemHandler h) {
			for (int i = 0; i < h.getSlots(); i++) {
				// The insert is simulated on a copy, so the handler cannot change the caller's
				// stack.
				ItemStack remaining = h.insertItem(i, stack.copy(), true);
				if (remaining.getCount() < stack.getCount()) return true;
			}
		}
		return false;
	}

	/** Extracts one stack from the inventory. Returns the extracted stack or EMPTY. */
	public static ItemStack extractOneStack(Object inv) {
		if (inv instanceof Container c) {
			for (int i = 0; i < c.getContainerSize(); i++) {
				ItemStack s = c.getItem(i);
				if (!s.isEmpty()) {
					// The whole slot is taken at once; the copy is returned before the slot is
					// cleared.
					ItemStack extracted = s.copy();
					c.setItem(i, ItemStack.EMPTY);
					c.setChanged();
					return extracted;
				}
			}
		}
		if (inv instanceof IItemHandler h) {
			for (int i = 0; i < h.getSlots(); i++) {
				// Up to 64 items are taken from the first non-empty slot; the handler may return
				// fewer.
				ItemStack extracted = h.extractItem(i, 64, false);
				if (!extracted.isEmpty()) return extracted;
			}
		}
		return ItemStack.EMPTY;
	}

	/** Inserts a stack into the inventory. Returns the remaining (not inserted) stack. */
	public static ItemStack insertStack(Object inv, ItemStack stack) {
		if (stack.isEmpty()) return ItemStack.EMPTY;
		if (inv instanceof Container c) {
			ItemStack remaining = stack.copy();
			for (int i = 0; i < c.getContainerSize(); i++) {
				ItemStack slot = c.getItem(i);
				// Slots that do not take this item are passed over.
				if (!c.canPlaceItem(i, remaining)) continue;
				if (slot.isEmpty()) {
					// An empty slot takes what is left, up to the container's limit for the item.
					c.setItem(i, remaining.split(c.getMaxStackSize(remaining)));
					if (remaining.isEmpty()) {
						c.setChanged();
						return ItemStack.EMPTY;
					}
					continue;
				}
				if (ItemStack.isSameItemSameComponents(slot, remaining) && slot.getCount() < c.getMaxStackSize(slot)) {
					int move = Math.min(remaining.getCount(), c.getMaxStackSize(slot) - slot.getCount());
					// Growing the stack returned by getItem changes the slot in place; setChanged
					// is called before returning.
					slot.grow(move);
					remaining.shrink(move);
					if (remaining.isEmpty()) {
						c.setChanged();
						return ItemStack.EMPTY;
					}
				}
			}
			c.setChanged();
			return remaining;
		}
		if (inv instanceof IItemHandler h) {
			ItemStack remaining = stack.copy();
			for (int i = 0; i < h.getSlots(); i++) {
				remaining = h.insertItem(i, remaining, false);
				if (remaining.isEmpty()) return ItemStack.EMPTY;
			}
			return remaining;
		}
		// An unknown inventory accepts nothing, so the input stack is returned unchanged.
		return stack;
	}
}
