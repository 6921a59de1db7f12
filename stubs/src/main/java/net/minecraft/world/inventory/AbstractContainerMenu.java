// Stand-in for Minecraft's AbstractContainerMenu: a menu's id and slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    private final MenuType<?> menuType;
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private ItemStack remoteCarried = ItemStack.EMPTY;
    private java.util.function.ObjIntConsumer<ItemStack> synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    /**
     * A slot click: PICKUP swaps the carried stack with the slot's, QUICK_MOVE moves the slot's stack across.
     * The client's copy predicts nothing (its inventory is its server player's): it is sent the server's result.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= slots.size() || player.level().isClientSide()) return;
        Slot slot = slots.get(slotId);
        // Other click types and the button are ignored in this stub; the real menu also handles
        // swaps, throws and drags.
        if (clickType == ClickType.QUICK_MOVE) {
            if (slot.mayPickup(player)) quickMoveStack(player, slotId);
        } else if (clickType == ClickType.PICKUP) {
            if (carried.isEmpty() && slot.hasItem() && slot.mayPickup(player)) {
                carried = slot.getItem();
                slot.set(ItemStack.EMPTY);
            } else if (!carried.isEmpty() && !slot.hasItem() && slot.mayPlace(carried)) {
                slot.set(carried);
                carried = ItemStack.EMPTY;
            }
        }
    }

    /** Moves a stack into the slots [start, end): merging with equal stacks first, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack in = slot.getItem();
                if (pass == 0 && !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack)) {
                    int count = Math.min(stack.getCount(), in.getMaxStackSize() - in.getCount());
                    if (count > 0) {
                        in.grow(count);
                        stack.shrink(count);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && in.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** The server menu's link to its player's client (as ServerPlayer.initMenu sets it): every slot is sent now, then each change. */
    public void setSynchronizer(java.util.function.ObjIntConsumer<ItemStack> synchronizer) {
        this.synchronizer = synchronizer;
        for (int i = 0; i < slots.size(); i++) remoteSlots.set(i, ItemStack.EMPTY);
        remoteCarried = ItemStack.EMPTY;
        broadcastChanges();
    }

    /** Sends the client each slot whose stack changed since it was last sent, and the carried stack (slot -1). */
    public void broadcastChanges() {
        for (int i = -1; i < slots.size(); i++) {
            ItemStack stack = i < 0 ? carried : slots.get(i).getItem();
            if (ItemStack.matches(i < 0 ? remoteCarried : remoteSlots.get(i), stack)) continue;
            if (i < 0) remoteCarried = stack.copy();
            else remoteSlots.set(i, stack.copy());
            if (synchronizer != null) synchronizer.accept(stack.copy(), i);
        }
    }

    /**
     * Empty in this stub; the real method hands the carried stack back to the player.
     */
    public void removed(Player player) {
    }

    /** Hands a closed menu's stacks back to its server player: into the inventory, and what does not fit (all, once dead) dropped. */
    protected void clearContainer(Player player, Container container) {
        if (player.level().isClientSide()) return;
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.getItem(i);
            container.setItem(i, ItemStack.EMPTY);
            if (!player.isAlive() || !player.getInventory().add(stack)) player.drop(stack, false);
        }
    }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);
}
