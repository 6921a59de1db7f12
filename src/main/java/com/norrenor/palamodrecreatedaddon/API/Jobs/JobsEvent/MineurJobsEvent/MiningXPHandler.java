/*
 * Listens for block breaks on the server and grants miner job XP read from MineurXPConfig.
 * awardDirect offers the same grant to other server code that has a block state. Both paths
 * resolve the block's registry id, skip zero gains, then update the player's PlayerJobs
 * attachment. They then send the client a full sync, the gain amount and, when the level rises, a
 * toast packet.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.MineurJobsEvent;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.JobData;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.PlayerJobs;
import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.ModAttachmentsJobs;
import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.SyncJobDataPacket;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.PackHandler.PacketHandler;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon")
public class MiningXPHandler {

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();

        // Vérification côté serveur uniquement
        if (player.level().isClientSide) return;

        // Vérifier que c'est un joueur serveur
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        // Vérifier que le joueur utilise une pioche (main principale)
        ItemStack mainHand = player.getMainHandItem();
        // Only a pickaxe in the main hand counts; breaking ore with bare hands or with another
        // tool grants nothing.
        if (!(mainHand.getItem() instanceof PickaxeItem)) return;

        // XP lue depuis la config
        int xpGain = getXPForState(event.getState());
        if (xpGain <= 0) return;

        awardMineurXP(serverPlayer, xpGain);
    }
    /**
     * Skips the side, player-type and pickaxe checks of onBlockBreak, and returns silently on null
     * arguments or a zero gain.
     */
    public static void awardDirect(ServerPlayer player, BlockState state) {
        if (player == null || state == null) return;

        int xpGain = getXPForState(state);

        if (xpGain <= 0) return;

        awardMineurXP(player, xpGain);
    }

    // Obtenir l'XP pour un BlockState via la config
    private static int getXPForState(BlockState state) {
        // For iron ore this yields "minecraft:iron_ore", which maps to 4 XP by default.
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (blockId == null) return 0;
        return MineurXPConfig.getXPForBlock(blockId.toString());
    }

    // Gain d'XP mineur + sync + overlay + toast
    private static void awardMineurXP(ServerPlayer player, int amount) {
        PlayerJobs playerJobs = player.getData(ModAttachmentsJobs.PLAYER_JOBS.get());
        JobData mineurJob = playerJobs.mineur;

        // The level is read before and after addXP to detect a rise. If one gain crosses several
        // levels, a single toast carries the final level.
        int oldLevel = mineurJob.getLevel();
        mineurJob.addXP(amount);
        int newLevel = mineurJob.getLevel();

        // The whole PlayerJobs is sent, not just the miner entry, and it goes out before the gain
        // packet.
        PacketHandler.sendToPlayer(player, new SyncJobDataPacket(playerJobs));
        PacketHandler.sendToPlayer(player, new ShowMiningXPPacket(amount));

        if (newLevel > oldLevel) {
            PacketHandler.sendToPlayer(player, new ToastLevelUpPacket("mineur", newLevel));
        }
    }
}
