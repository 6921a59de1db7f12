/*
 * Empties the output of a crafted item when the crafting player lacks the job level it requires,
 * and tells the player which level and job are needed. Players that are not a ServerPlayer, empty
 * results and items without a restriction pass untouched.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.UnlockObject;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon")
public class CraftingRestrictionHandler {

    // Runs before the job XP handlers, so a refused craft, whose stack is emptied here, pays no XP.
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {

        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ItemStack result = event.getCrafting();

        if (result.isEmpty()) {
            return;
        }

        // The restriction is fetched here only to fill the chat message; canCraft looks it up
        // again to compare the levels.
        CraftingRestrictionsManager.RequiredJob restriction =
                CraftingRestrictionsManager.getRestriction(result);

        if (restriction == null) {
            return;
        }

        if (CraftingRestrictionsManager.canCraft(player, result)) {
            return;
        }

        // Vide l'objet fabriqué
        result.setCount(0);

        // The text shows the stored lower-case job key and the level, for example level 10 in job
        // mineur.
        player.sendSystemMessage(
                Component.literal(
                        "✖ Niveau " +
                        restriction.level() +
                        " requis dans le métier '" +
                        restriction.job() +
                        "' pour fabriquer cet objet."
                ).withStyle(ChatFormatting.RED)
        );
    }
}
