// Stand-in for Minecraft's player Inventory: 36 slots, 4 armour slots, the off-hand and the selected slot.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items;
    public final NonNullList<ItemStack> armor;
    public final NonNullList<ItemStack> offhand;
    public final Player player;
    public int selected;

    /** A client player's inventory shows the same stacks as its server player's, as the game keeps them in sync. */
    public Inventory(Player player, Inventory synced) {
        this.player = player;
        this.items = synced != null ? synced.items : NonNullList.withSize(36, ItemStack.EMPTY);
        this.armor = synced != null ? synced.armor : NonNullList.withSize(4, ItemStack.EMPTY);
        this.offhand = synced != null ? synced.offhand : NonNullList.withSize(1, ItemStack.EMPTY);
    }

    public net.minecraft.network.chat.Component getDisplayName() {
        return net.minecraft.network.chat.Component.translatable("container.inventory");
    }

    private List<List<ItemStack>> compartments() {
        return List.of(items, armor, offhand);
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    public ItemStack getArmor(int slot) {
        return armor.get(slot);
    }

    @Override
    public int getContainerSize() {
        return 41;
    }

    @Override
    public ItemStack getItem(int slot) {
        for (List<ItemStack> list : compartments()) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        for (List<ItemStack> list : compartments()) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    /** Merges into matching stacks first, then fills empty slots; what does not fit stays in the stack. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Merges into the 36 main slots in order; Minecraft tries the selected slot and the
        // off-hand first.
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack) && slot.getCount() < slot.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                items.set(i, stack.copyWithCount(moved));
                stack.shrink(moved);
            }
        }
        // A creative player gets false here when stacks remain, where Minecraft empties the stack
        // and reports it added.
        return stack.isEmpty();
    }

    /** Removes up to max matching items (all when max is -1; none when 0) and returns how many matched. */
    public int clearOrCountMatchingItems(Predicate<ItemStack> predicate, int max, Container craftSlots) {
        int found = 0;
        // Unlike Minecraft, the stack carried on the cursor in the open menu is neither counted
        // nor cleared.
        for (int i = 0; i < getContainerSize(); i++) found += take(this, i, predicate, max, found);
        for (int i = 0; i < craftSlots.getContainerSize(); i++) found += take(craftSlots, i, predicate, max, found);
        return found;
    }

    private static int take(Container container, int slot, Predicate<ItemStack> predicate, int max, int found) {
        ItemStack stack = container.getItem(slot);
        if (stack.isEmpty() || !predicate.test(stack)) return 0;
        int n = max < 0 ? stack.getCount() : Math.min(max - found, stack.getCount());
        if (max != 0) {
            stack.shrink(n);
            if (stack.isEmpty()) container.setItem(slot, ItemStack.EMPTY);
        }
        return max == 0 ? stack.getCount() : n;
    }
}
