// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxStackSize;
    private final int maxDamage;
    /** The components every new stack of this item starts with. */
    final Map<net.minecraft.core.component.DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxDamage > 0 ? 1 : properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.components = properties.components;
    }

    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    @Override
    public Item asItem() {
        return this;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public ResourceLocation getId() {
        return BuiltInRegistries.ITEM.getKey(this);
    }

    public String getDescriptionId() {
        return getId().toLanguageKey("item");
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId());
    }

    /** Right click in the air. */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Always passes; Minecraft starts eating here when the stack has a food component.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    /** Ticks of use before finishUsingItem; 0 for an item that is not used over time. */
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 0;
    }

    /** What the hand holds once the use is over. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        return stack;
    }

    /** Right click on a block. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Right click on a living entity. */
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Lines shown under the item's name. */
    public void appendHoverText(ItemStack stack, TooltipContext context, java.util.List<Component> tooltip, TooltipFlag flag) {
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public boolean isEnchantable(ItemStack stack) {
        return getDefaultMaxStackSize() == 1 && maxDamage > 0;
    }

    public boolean isFoil(ItemStack stack) {
        // Always false here; Minecraft makes enchanted stacks glint.
        return false;
    }

    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) {
        return false;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    @Override
    public String toString() {
        return getId().getPath();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        net.minecraft.world.item.component.ItemAttributeModifiers attributes;
        final Map<net.minecraft.core.component.DataComponentType<?>, Object> components = new HashMap<>();

        public <T> Properties component(net.minecraft.core.component.DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int size) {
            this.maxStackSize = size;
            return this;
        }

        /**
         * Kept but never read; Minecraft's rarity colours the item's name.
         */
        public Properties rarity(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties attributes(net.minecraft.world.item.component.ItemAttributeModifiers attributes) {
            this.attributes = attributes;
            return this;
        }

        /**
         * Stores only the maximum, unlike Minecraft, which also gives new stacks a damage
         * component of 0.
         */
        public Properties durability(int damage) {
            this.maxDamage = damage;
            return this;
        }
    }
}
