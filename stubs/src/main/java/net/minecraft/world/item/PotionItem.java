// Stand-in for Minecraft's PotionItem: drinking uses one potion and leaves a glass bottle.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PotionItem extends Item {
    public PotionItem(Properties properties) {
        super(properties);
    }

    /** Drinks at once (the game waits 32 ticks of use before finishing). */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player.isCreative()) return InteractionResultHolder.consume(stack);
        stack.shrink(1);
        if (stack.isEmpty()) return InteractionResultHolder.consume(new ItemStack(Items.GLASS_BOTTLE));
        player.getInventory().add(new ItemStack(Items.GLASS_BOTTLE));
        return InteractionResultHolder.consume(stack);
    }
}
