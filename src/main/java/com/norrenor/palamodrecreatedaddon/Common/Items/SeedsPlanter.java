/*
 * Plants crop seeds from the player's inventory over a square of blocks centred on the clicked
 * block. findAllSeeds gathers the live off-hand stack first, then inventory stacks whose item
 * places a crop block. useOn walks each position at the clicked height and puts one crop in the
 * empty space above it, using the first seed whose crop can survive there and shrinking that
 * stack. The walk stops early once all gathered stacks are used up.
 */
package com.norrenor.palamodrecreatedaddon.Common.Items;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CropBlock;

public class SeedsPlanter extends Item {

    /**
     * Half-width of the square: radius 2 covers 5 by 5, so 25 positions.
     */
    private final int radius;

    public SeedsPlanter(int radius, Properties props) {
        super(props.stacksTo(1));
        this.radius = radius;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level world = context.getLevel();
        BlockPos clickedPos = context.getClickedPos();
        Player player = context.getPlayer();

        if (player == null) {
            return InteractionResult.FAIL;
        }

        List<ItemStack> seedStacks = findAllSeeds(player);

        if (seedStacks.isEmpty()) {
            player.displayClientMessage(Component.literal("Tu n'as aucune graine dans ton inventaire !"), true);
            return InteractionResult.FAIL;
        }

        boolean planted = false;

        for (BlockPos targetPos : BlockPos.betweenClosed(
                clickedPos.offset(-radius, 0, -radius),
                clickedPos.offset(radius, 0, radius)
        )) {
            world.getBlockState(targetPos);
            BlockPos abovePos = targetPos.above();

            // Only an empty space above the target is planted, so existing crops or blocks there
            // are never replaced.
            if (!world.isEmptyBlock(abovePos)) {
                continue;
            }

            // Seeds are tried in gathered order, off-hand first; a seed whose crop cannot survive
            // on this soil gives way to the next one.
            for (ItemStack seedStack : seedStacks) {
                if (!(seedStack.getItem() instanceof BlockItem seedItem)
                        || !(seedItem.getBlock() instanceof CropBlock cropBlock)) {
                    continue;
                }

                if (!cropBlock.defaultBlockState().canSurvive(world, abovePos)) {
                    continue;
                }

                // Flag 3 notifies neighbours and sends the change to clients.
                world.setBlock(abovePos, cropBlock.defaultBlockState(), 3);
                seedStack.shrink(1);
                planted = true;
                break;
            }

            // Emptied stacks are dropped so later positions do not try them.
            seedStacks.removeIf(ItemStack::isEmpty);
            if (seedStacks.isEmpty()) {
                break;
            }
        }

        if (planted) {
            player.displayClientMessage(Component.literal("Les graines ont été plantées !"), true);
            return InteractionResult.SUCCESS;
        }

        player.displayClientMessage(Component.literal("Aucune graine plantée ! Vérifie ton sol ou tes graines."), true);
        return InteractionResult.FAIL;
    }

    /**
     * The list holds the player's own stacks, so shrinking them in useOn removes seeds from the
     * inventory itself.
     */
    private List<ItemStack> findAllSeeds(Player player) {
        List<ItemStack> seeds = new ArrayList<>();

        ItemStack offhand = player.getOffhandItem();
        if (isSeed(offhand)) {
            seeds.add(offhand);
        }

        for (ItemStack stack : player.getInventory().items) {
            if (isSeed(stack) && !seeds.contains(stack)) {
                seeds.add(stack);
            }
        }

        return seeds;
    }

    /**
     * A seed is any block item that places a CropBlock; seeds for other kinds of plant blocks are
     * not counted.
     */
    private boolean isSeed(ItemStack stack) {
        if (stack.getItem() instanceof BlockItem blockItem) {
            return blockItem.getBlock() instanceof CropBlock;
        }
        return false;
    }
}
