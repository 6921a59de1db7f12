/*
 * Hurts living entities touching a spike block on the server, then pauses. Each tick tickServer
 * counts damageCooldown down and returns while it is above zero. Otherwise it reads the spike type
 * from the block state, looks up its damage in SpikeConfig, and hurts every non-creative living
 * entity inside the box.
 */
package com.norrenor.palamodrecreatedaddon.World.Block.Entity;

import com.norrenor.palamodrecreatedaddon.Utils.Config.SpikeConfig;
import com.norrenor.palamodrecreatedaddon.World.Block.SpikeBlock;
import com.norrenor.palamodrecreatedaddon.init.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class SpikeBlockEntity extends BlockEntity
{
    /**
     * Ticks left to wait before the next hit. It is set to 10 only after a hit, so a spike with
     * nothing on it scans every tick.
     */
    private int damageCooldown = 0;

    public SpikeBlockEntity(BlockPos pos, BlockState state)
    {
        super(ModBlockEntities.SPIKE_BLOCK_ENTITY.get(), pos, state);
    }

    public static void tickServer(Level level, BlockPos pos, BlockState state, SpikeBlockEntity blockEntity)
    {
        if(level.isClientSide)
            return;

        if(blockEntity.damageCooldown > 0)
        {
            blockEntity.damageCooldown--;
            return;
        }

        SpikeBlock.SpikeType type = state.getValue(SpikeBlock.SPIKE_TYPE);

        float damage = SpikeConfig.getDamage(type);

        // inflate adds 0.15 on every side, giving a box 1.3 blocks wide, so entities standing on
        // top of the block or brushing a side are caught.
        AABB detectionArea = new AABB(pos)
                .inflate(0.15);

        List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, detectionArea);

        boolean hitSomething = false;

        for(LivingEntity entity : entities)
        {
            if(entity instanceof Player player && player.isCreative())
                continue;

            entity.hurt(level.damageSources().cactus(), damage);
            hitSomething = true;
        }

        if(hitSomething)
            blockEntity.damageCooldown = 10;
    }
}
