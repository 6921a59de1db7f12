/*
 * Server-side operations over the dungeons kept in DungeonSavedData: creating a dungeon in a free
 * dimension, finding which dungeon a level or player is in, deciding who may build or enter, and
 * teleporting players. Each call fetches the saved data from the server again. teleportToDungeon
 * runs its checks in order: name lookup, open-or-builder, canEnter with payment, and existence of
 * the target level. It then saves a return point through ReturnTeleportManager before moving the
 * player. Entry payment comes from MoneyManager or from the player's main inventory.
 */
package com.norrenor.palamodrecreatedaddon.API.Dungeon;

import com.norrenor.palamodrecreatedaddon.API.Dungeon.Colisium.ColisiumManager;
import com.norrenor.palamodrecreatedaddon.API.Economy.MoneyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class DungeonManager {

    private DungeonManager() {
    }

    public static List<String> getOpenDungeonNames(MinecraftServer server) {
        List<String> result = new ArrayList<>();
        for (DungeonEntry entry : DungeonSavedData.get(server).getAll()) {
            if (entry.isOpen()) {
                result.add(entry.getName());
            }
        }
        return result;
    }

    /**
     * A player counts as inside when the current dimension belongs to a saved dungeon or is the
     * coliseum dimension.
     */
    public static boolean isAnyDungeonOrColisium(ServerPlayer player) {
        if (getPlayerDungeon(player) != null) {
            return true;
        }
        return player.level().dimension().equals(ColisiumManager.COLISEUM_DIMENSION);
    }




    /**
     * Returns null when the name is taken (checked case-insensitively through exists) or when
     * every key in DungeonDimensions.ALL is already used by a saved entry. Otherwise it claims the
     * first free key: with dungeons on DUNGEON_1 and DUNGEON_3, a new one gets DUNGEON_2. put
     * stores the entry and marks the data dirty.
     */
    public static DungeonEntry createDungeon(MinecraftServer server, String name) {
        DungeonSavedData data = DungeonSavedData.get(server);
        if (data.exists(name)) {
            return null;
        }
        for (ResourceKey<Level> key : DungeonDimensions.ALL) {
            boolean alreadyUsed = data.getAll().stream()
                    .anyMatch(d -> d.getDimension().equals(key));
            if (!alreadyUsed) {
                DungeonEntry entry = new DungeonEntry(name, key);
                entry.setSpawnPos(new BlockPos(0, 65, 0));
                data.put(entry);
                return entry;
            }
        }
        return null;
    }

    /**
     * Linear scan that returns the first entry whose dimension matches the player's current level,
     * or null outside every dungeon. getByDimension does the same for any level, and isDungeon
     * reduces it to a boolean.
     */
    public static DungeonEntry getPlayerDungeon(ServerPlayer player) {
        DungeonSavedData data = DungeonSavedData.get(player.server);
        for (DungeonEntry entry : data.getAll()) {
            if (player.level().dimension().equals(entry.getDimension())) {
                return entry;
            }
        }
        return null;
    }

    public static boolean isDungeon(Level level, net.minecraft.server.MinecraftServer server) {
        DungeonSavedData data = DungeonSavedData.get(server);
        for (DungeonEntry entry : data.getAll()) {
            if (level.dimension().equals(entry.getDimension())) {
                return true;
            }
        }
        return false;
    }

    public static DungeonEntry getByDimension(MinecraftServer server, Level level) {
        DungeonSavedData data = DungeonSavedData.get(server);
        for (DungeonEntry entry : data.getAll()) {
            if (level.dimension().equals(entry.getDimension())) {
                return entry;
            }
        }
        return null;
    }

    public static boolean canBuild(ServerPlayer player, DungeonEntry entry) {
        // Players with permission level 2 or higher can build in every dungeon regardless of the
        // builder set.
        return player.hasPermissions(2) || entry.canBuild(player.getUUID());
    }

    /**
     * Builders and permission-level-2 players pass without any cost check. With consumeCost false
     * the method only checks the requirement; with true it also deducts money or items. Each
     * failure sends a red message to the player and returns false.
     */
    public static boolean canEnter(ServerPlayer player, DungeonEntry entry, boolean consumeCost) {
        if (canBuild(player, entry)) {
            return true;
        }

        return switch (entry.getAccessType()) {
            case FREE -> true;
            case MONEY -> {
                long price = entry.getMoneyCost();
                // A cost of 0 or less means free entry even in MONEY mode.
                if (price <= 0L) {
                    yield true;
                }
                long balance = MoneyManager.getBalance(player);
                if (balance < price) {
                    player.sendSystemMessage(Component.literal(
                            "Tu n'as pas assez d'argent. Requis: " + MoneyManager.format(price)
                    ).withStyle(ChatFormatting.RED));
                    yield false;
                }
                // The balance is checked first so the shortfall message can show the price.
                // removeMoney can still fail, and that case gets its own message.
                if (consumeCost && !MoneyManager.removeMoney(player, price)) {
                    player.sendSystemMessage(Component.literal("Paiement impossible pour ce dungeon.").withStyle(ChatFormatting.RED));
                    yield false;
                }
                yield true;
            }
            case ITEM -> {
                // An item requirement with a blank id or a count of zero or less is treated as
                // free.
                if (entry.getRequiredItemId().isBlank() || entry.getRequiredItemCount() <= 0) {
                    yield true;
                }

                ResourceLocation rl;
                try {
                    rl = ResourceLocation.parse(entry.getRequiredItemId());
                } catch (Exception ex) {
                    player.sendSystemMessage(Component.literal("Item requis invalide pour ce dungeon.").withStyle(ChatFormatting.RED));
                    yield false;
                }

                Item item = BuiltInRegistries.ITEM.get(rl);
                // containsKey is what rejects ids that parse but are not registered; the item
                // fetched above is only used once this passes.
                if (!BuiltInRegistries.ITEM.containsKey(rl)) {
                    player.sendSystemMessage(Component.literal("Item requis introuvable pour ce dungeon.").withStyle(ChatFormatting.RED));
                    yield false;
                }

                int needed = entry.getRequiredItemCount();
                int found = 0;
                // Only the main inventory list is counted, and amounts add up across stacks:
                // stacks of 40 and 30 give 70 against a need of 64.
                for (ItemStack stack : player.getInventory().items) {
                    if (!stack.isEmpty() && stack.is(item)) {
                        found += stack.getCount();
                    }
                }
                if (found < needed) {
                    player.sendSystemMessage(Component.literal(
                            "Tu n'as pas l'item requis x" + needed + " : " + entry.getRequiredItemId()
                    ).withStyle(ChatFormatting.RED));
                    yield false;
                }

                // Removal walks the slots in order and shrinks matching stacks until the needed
                // amount is gone. With stacks of 40 and 30 and a need of 64, the first stack
                // empties and the second drops to 6. found >= needed was verified first, so the
                // full amount is available.
                if (consumeCost) {
                    int toRemove = needed;
                    for (int i = 0; i < player.getInventory().items.size() && toRemove > 0; i++) {
                        ItemStack stack = player.getInventory().items.get(i);
                        if (!stack.isEmpty() && stack.is(item)) {
                            int remove = Math.min(toRemove, stack.getCount());
                            stack.shrink(remove);
                            toRemove -= remove;
                        }
                    }
                }
                yield true;
            }
        };
    }

    public static void teleportToDungeon(ServerPlayer player, String name) {
        DungeonEntry entry = DungeonSavedData.get(player.server).getByName(name);
        if (entry == null) {
            player.sendSystemMessage(Component.literal("Dungeon introuvable."));
            return;
        }

        // Closed dungeons still admit builders and permission-level-2 players.
        boolean allowed = entry.isOpen() || canBuild(player, entry);
        if (!allowed) {
            player.sendSystemMessage(Component.literal("Ce dungeon est fermé."));
            return;
        }

        // Payment is taken here. On a false return the player has already received a message.
        if (!canEnter(player, entry, true)) {
            return;
        }

        ServerLevel target = player.server.getLevel(entry.getDimension());
        if (target == null) {
            player.sendSystemMessage(Component.literal("Dimension du dungeon introuvable."));
            return;
        }

        // The return point is saved just before the teleport, so it records the spot the player
        // left from. The spawn's x and z are offset by 0.5 to land at the block centre, and the
        // player's facing is kept.
        ReturnTeleportManager.saveReturnPoint(player);
        BlockPos pos = entry.getSpawnPos();
        player.teleportTo(target, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, player.getYRot(), player.getXRot());
    }

    /**
     * Sends the player to the fixed coliseum lobby position, saving a return point first as
     * teleportToDungeon does, with no open or cost checks.
     */
    public static void teleportToLobby(ServerPlayer player) {
        ServerLevel level = player.server.getLevel(ColisiumManager.COLISEUM_DIMENSION);
        if (level == null) {
            player.sendSystemMessage(Component.literal("Map colisium introuvable."));
            return;
        }

        ReturnTeleportManager.saveReturnPoint(player);
        player.teleportTo(level,
                ColisiumManager.LOBBY_POS.getX() + 0.5,
                ColisiumManager.LOBBY_POS.getY(),
                ColisiumManager.LOBBY_POS.getZ() + 0.5,
                player.getYRot(),
                player.getXRot());
    }

    public static void notifyAdminsAboutPermittedPlayers(ServerPlayer admin) {
        // Players below permission level 2 get nothing. Otherwise one gold line is sent per
        // builder per dungeon, using the cached profile name or the raw UUID when the cache has no
        // profile.
        if (!admin.hasPermissions(2)) {
            return;
        }

        DungeonSavedData data = DungeonSavedData.get(admin.server);
        for (DungeonEntry entry : data.getAll()) {
            for (UUID uuid : entry.getBuilders()) {
                String name = admin.server.getProfileCache().get(uuid)
                        .map(p -> p.getName())
                        .orElse(uuid.toString());
                admin.sendSystemMessage(Component.literal(name + " a les perm Dungeon à true dans " + entry.getName())
                        .withStyle(ChatFormatting.GOLD));
            }
        }
    }
}
