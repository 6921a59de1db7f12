package com.norrenor.palamodrecreatedaddon.Common.Blocks;

import com.norrenor.palamodrecreatedaddon.Entity.MobEntity.WoockEntity;
import com.norrenor.palamodrecreatedaddon.Entity.WoockApi.InventoryAccess;
import com.norrenor.palamodrecreatedaddon.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The Woock's master block: placing it brings a Woock on top of it, working around this block
 * with the chest already placed against it as its master chest.
 */
public class WoockBlock extends Block {

    public WoockBlock(Properties properties) {
        super(properties);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server spawns the Woock; clients receive it from the server.
        if (level.isClientSide) return;

        WoockEntity woock = ModEntities.WOOCK.get().create(level);
        // If no entity is created, the block stays placed without a Woock.
        if (woock == null) return;

        // The +0.5 offsets on x and z and +1 on y put the Woock centred on top of the block.
        woock.moveTo(pos.getX() + 0.5D, pos.getY() + 1.0D, pos.getZ() + 0.5D, 0.0F, 0.0F);
        woock.setMasterBlockPos(pos);
        // The first neighbour holding an inventory becomes the master chest; without one the
        // Woock does not sort.
        for (Direction direction : Direction.values()) {
            if (InventoryAccess.getInventory(level, pos.relative(direction)) != null) {
                woock.setMasterChestPos(pos.relative(direction));
                break;
            }
        }
        // The Woock is added only after its master positions are set.
        level.addFreshEntity(woock);
    }
}
