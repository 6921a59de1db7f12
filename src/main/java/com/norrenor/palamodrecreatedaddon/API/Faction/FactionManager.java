/*
 * Server-side entry points for faction actions. Most methods look up the level's FactionSavedData
 * and hand the rule check and state change to it. Only when that returns true do they run side
 * effects: recording player names on the faction, marking the data dirty, keeping the faction chat
 * channel in step, and pushing updates to clients through FactionSync. Leave, kick, ban and both
 * disband paths fetch the Faction before the change, so they still hold it for the channel and
 * sync calls afterwards. Build protection, a text chunk map and power gain or loss read the same
 * saved data.
 */
package com.norrenor.palamodrecreatedaddon.API.Faction;

import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.FactionChannel.FactionChannelAutoManager;

import java.util.UUID;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

public final class FactionManager {
    private FactionManager() {}

    public static boolean create(ServerPlayer player, String name, boolean isPrivate) {
        // The cost is checked first but only consumed after createFaction succeeds, so a rejected
        // creation costs nothing.
        if (!FactionCreationCostManager.canPay(player)) return false;

        boolean ok = FactionSavedData.get(player.serverLevel()).createFaction(player.getUUID(), name, isPrivate);
        if (ok) {
            FactionCreationCostManager.consumeCost(player);
            // createFaction returns only a flag, so the new faction is found again through the
            // creator's UUID. rememberName changes the Faction object directly, which is why
            // setDirty follows so the change is persisted.
            Faction f = FactionSavedData.get(player.serverLevel()).getFactionOf(player.getUUID());
            if (f != null) {
                f.rememberName(player.getUUID(), player.getGameProfile().getName());
                FactionChannelAutoManager.ensureFactionChannel(player.serverLevel(), f);
                FactionSavedData.get(player.serverLevel()).setDirty();
            }
            // The creator is synced whenever creation succeeded, even if the lookup above returned
            // null.
            FactionSync.sync(player);
        }
        return ok;
    }

    public static boolean invite(ServerPlayer owner, ServerPlayer target) {
        boolean ok = FactionSavedData.get(owner.serverLevel()).invite(owner.getUUID(), target.getUUID());
        if (ok) {
            // The faction is resolved through the inviter; the invited player only gets a chat
            // line naming the faction id to use with /f join.
            Faction f = FactionSavedData.get(owner.serverLevel()).getFactionOf(owner.getUUID());
            if (f != null) {
                f.rememberName(owner.getUUID(), owner.getGameProfile().getName());
                f.rememberName(target.getUUID(), target.getGameProfile().getName());
                FactionSavedData.get(owner.serverLevel()).setDirty();

                // Message d'invitation pour le joueur invité
                target.sendSystemMessage(Component.literal("[Faction] Invitation reçue pour " + f.displayName() + ". /f join " + f.id()));
            }
        }
        return ok;
    }

    public static boolean requestJoin(ServerPlayer player, String factionId) {
        FactionSavedData data = FactionSavedData.get(player.serverLevel());
        boolean ok = data.requestJoin(player.getUUID(), factionId);
        if (!ok) return false;

        Faction f = data.getFactionById(factionId);
        // A stored request whose faction cannot be found still reports success, just without
        // notifying anyone.
        if (f == null) return true;

        f.rememberName(player.getUUID(), player.getGameProfile().getName());
        data.setDirty();

        // Message de demande pour les leaders/officiers de la faction cible.
        ServerPlayer owner = player.server.getPlayerList().getPlayer(f.owner());
        // Only online leaders get the clickable message, because getPlayer returns null for
        // offline UUIDs; the request itself was already stored by requestJoin.
        if (owner != null) {
            sendJoinRequestMessage(owner, player, f);
        }
        for (UUID officerId : f.officers()) {
            ServerPlayer officer = player.server.getPlayerList().getPlayer(officerId);
            if (officer != null) {
                sendJoinRequestMessage(officer, player, f);
            }
        }

        return true;
    }

    private static void sendJoinRequestMessage(ServerPlayer receiver, ServerPlayer applicant, Faction faction) {
        // Builds one chat line: the applicant's name in green, the faction name in yellow, then
        // two buttons. Clicking one runs /f accept or /f refuse as the receiver, with the
        // applicant's current profile name as the argument.
        MutableComponent msg = Component.literal("[Faction] ")
                .append(Component.literal(applicant.getGameProfile().getName()).withColor(0x55FF55))
                .append(Component.literal(" demande à rejoindre "))
                .append(Component.literal(faction.displayName()).withColor(0xFFD966))
                .append(Component.literal(" | "));

        MutableComponent accept = Component.literal("[ACCEPTER]")
                .withStyle(style -> style.withColor(0x55FF55)
                        .withBold(true)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/f accept " + applicant.getGameProfile().getName()))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Clique pour accepter"))));

        MutableComponent refuse = Component.literal("[REFUSER]")
                .withStyle(style -> style.withColor(0xFF5555)
                        .withBold(true)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/f refuse " + applicant.getGameProfile().getName()))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.literal("Clique pour refuser"))));

        receiver.sendSystemMessage(msg.append(accept).append(Component.literal(" ")).append(refuse));
    }

    public static boolean acceptJoin(ServerPlayer actor, ServerPlayer applicant) {
        FactionSavedData data = FactionSavedData.get(actor.serverLevel());
        boolean ok = data.acceptJoin(actor.getUUID(), applicant.getUUID());
        if (ok) {
            // The faction is resolved through the actor, not the applicant. After acceptance the
            // applicant gets a full sync and the members get the faction update.
            Faction f = data.getFactionOf(actor.getUUID());
            if (f != null) {
                f.rememberName(actor.getUUID(), actor.getGameProfile().getName());
                f.rememberName(applicant.getUUID(), applicant.getGameProfile().getName());
                data.setDirty();
                FactionChannelAutoManager.ensureFactionChannel(actor.serverLevel(), f);
                FactionSync.sync(applicant);
                FactionSync.syncFactionMembers(actor.serverLevel(), f);
            }
        }
        return ok;
    }

    public static boolean refuseJoin(ServerPlayer actor, ServerPlayer applicant) {
        FactionSavedData data = FactionSavedData.get(actor.serverLevel());
        // Refusal sends no message and does no sync; the saved-data result is passed straight
        // through.
        return data.refuseJoin(actor.getUUID(), applicant.getUUID());
    }

    public static boolean join(ServerPlayer player, String factionId) {
        FactionSavedData data = FactionSavedData.get(player.serverLevel());
        boolean ok = data.join(player.getUUID(), factionId);
        if (ok) {
            // Unlike acceptJoin, there is no separate sync for the joining player; only
            // syncFactionMembers runs.
            Faction f = data.getFactionOf(player.getUUID());
            if (f != null) {
                f.rememberName(player.getUUID(), player.getGameProfile().getName());
                data.setDirty();
                FactionChannelAutoManager.ensureFactionChannel(player.serverLevel(), f);
                FactionSync.syncFactionMembers(player.serverLevel(), f);
            }
        }
        return ok;
    }

    public static boolean leave(ServerPlayer player) {
        FactionSavedData data = FactionSavedData.get(player.serverLevel());
        // The faction is captured before leave, so the channel removal and member sync still have
        // the faction the player was in.
        Faction before = data.getFactionOf(player.getUUID());
        boolean ok = data.leave(player.getUUID());
        if (ok) {
            if (before != null) {
                FactionChannelAutoManager.removePlayerFromFactionChannel(player.serverLevel(), before, player.getUUID());
            }
            FactionSync.sync(player);
            // before can be null here and is passed to syncFactionMembers as is.
            FactionSync.syncFactionMembers(player.serverLevel(), before);
        }
        return ok;
    }

    public static boolean kick(ServerPlayer owner, ServerPlayer target) {
        FactionSavedData data = FactionSavedData.get(owner.serverLevel());
        // Same pattern as leave: the faction is read through the owner before kick changes
        // membership.
        Faction f = data.getFactionOf(owner.getUUID());
        boolean ok = data.kick(owner.getUUID(), target.getUUID());
        if (ok) {
            if (f != null) {
                FactionChannelAutoManager.removePlayerFromFactionChannel(owner.serverLevel(), f, target.getUUID());
            }
            // The kicked player gets their own sync, separate from the member sync that follows.
            FactionSync.sync(target);
            FactionSync.syncFactionMembers(owner.serverLevel(), f);
        }
        return ok;
    }

    public static boolean promote(ServerPlayer owner, ServerPlayer target) {
        FactionSavedData data = FactionSavedData.get(owner.serverLevel());
        // f can be null while promote still succeeds; then only the sync runs, with null.
        Faction f = data.getFactionOf(owner.getUUID());
        boolean ok = data.promote(owner.getUUID(), target.getUUID());
        if (ok) {
            if (f != null) {
                f.rememberName(target.getUUID(), target.getGameProfile().getName());
                data.setDirty();
            }
            // Demote below follows the same flow but records no name.
            FactionSync.syncFactionMembers(owner.serverLevel(), f);
        }
        return ok;
    }

    public static boolean demote(ServerPlayer owner, ServerPlayer target) {
        FactionSavedData data = FactionSavedData.get(owner.serverLevel());
        Faction f = data.getFactionOf(owner.getUUID());
        boolean ok = data.demote(owner.getUUID(), target.getUUID());
        if (ok) {
            FactionSync.syncFactionMembers(owner.serverLevel(), f);
        }
        return ok;
    }

    public static boolean relation(ServerPlayer owner, String targetFactionId, FactionRelation relation) {
        FactionSavedData data = FactionSavedData.get(owner.serverLevel());
        // Both factions are resolved before setRelation; either lookup may give null and is passed
        // to syncBothIfOnline unchanged.
        Faction mine = data.getFactionOf(owner.getUUID());
        Faction target = data.getFactionById(targetFactionId);

        boolean ok = data.setRelation(owner.getUUID(), targetFactionId, relation);
        if (ok) {
            FactionSync.syncBothIfOnline(owner.serverLevel(), mine, target);
        }
        return ok;
    }

    public static boolean claim(ServerPlayer player) {
        FactionSavedData data = FactionSavedData.get(player.serverLevel());
        Faction f = data.getFactionOf(player.getUUID());
        // The claim key is the chunk the player stands in, packed with ChunkPos.asLong. canBuild
        // and map look up claims with keys built the same way.
        long key = ChunkPos.asLong(player.chunkPosition().x, player.chunkPosition().z);
        boolean ok = data.claim(player.getUUID(), key);
        if (ok) {
            FactionSync.syncFactionMembers(player.serverLevel(), f);
        }
        return ok;
    }

    public static boolean unclaim(ServerPlayer player) {
        FactionSavedData data = FactionSavedData.get(player.serverLevel());
        Faction f = data.getFactionOf(player.getUUID());
        long key = ChunkPos.asLong(player.chunkPosition().x, player.chunkPosition().z);
        boolean ok = data.unclaim(player.getUUID(), key);
        if (ok) {
            FactionSync.syncFactionMembers(player.serverLevel(), f);
        }
        return ok;
    }

    public static boolean requestDisband(ServerPlayer owner) {
        // This only records the request; nothing is removed until disbandConfirm succeeds.
        return FactionSavedData.get(owner.serverLevel()).requestDisband(owner.getUUID());
    }

    public static boolean disbandConfirm(ServerPlayer owner) {
        FactionSavedData data = FactionSavedData.get(owner.serverLevel());
        // The faction is read before disbandConfirmed so its channel can be deleted and its former
        // members synced afterwards.
        Faction f = data.getFactionOf(owner.getUUID());
        boolean ok = data.disbandConfirmed(owner.getUUID());
        if (ok) {
            if (f != null) {
                FactionChannelAutoManager.deleteFactionChannel(owner.serverLevel(), f);
            }
            FactionSync.sync(owner);
            FactionSync.syncFactionMembers(owner.serverLevel(), f);
        }
        return ok;
    }

    public static boolean disbandAdmin(ServerPlayer admin, String factionId) {
        // Requires permission level 4. Unlike disbandConfirm, nothing else runs when the faction
        // was not found, even if disbandAdmin returns true.
        if (!admin.hasPermissions(4)) return false;
        FactionSavedData data = FactionSavedData.get(admin.serverLevel());
        Faction f = data.getFactionById(factionId);
        boolean ok = data.disbandAdmin(factionId);
        if (ok && f != null) {
            FactionChannelAutoManager.deleteFactionChannel(admin.serverLevel(), f);
            FactionSync.syncFactionMembers(admin.serverLevel(), f);
        }
        return ok;
    }

    public static boolean ban(ServerPlayer owner, ServerPlayer target) {
        FactionSavedData data = FactionSavedData.get(owner.serverLevel());
        Faction f = data.getFactionOf(owner.getUUID());
        // Same flow as kick: the target is removed from the channel and synced on their own.
        boolean ok = data.ban(owner.getUUID(), target.getUUID());
        if (ok) {
            if (f != null) {
                FactionChannelAutoManager.removePlayerFromFactionChannel(owner.serverLevel(), f, target.getUUID());
            }
            FactionSync.sync(target);
            FactionSync.syncFactionMembers(owner.serverLevel(), f);
        }
        return ok;
    }

    public static boolean unban(ServerPlayer owner, ServerPlayer target) {
        FactionSavedData data = FactionSavedData.get(owner.serverLevel());
        Faction f = data.getFactionOf(owner.getUUID());
        // Only the members are synced; the unbanned player is not.
        boolean ok = data.unban(owner.getUUID(), target.getUUID());
        if (ok) {
            FactionSync.syncFactionMembers(owner.serverLevel(), f);
        }
        return ok;
    }

    public static void onDeath(ServerPlayer player) {
        FactionSavedData data = FactionSavedData.get(player.serverLevel());
        Faction f = data.getFactionOf(player.getUUID());
        if (f == null) return;

        // Each death costs the player's faction 2 power; any lower limit is left to removePower.
        data.removePower(f.id(), 2);
        FactionSync.syncFactionMembers(player.serverLevel(), f);
    }

    public static void regenTick(ServerPlayer player) {
        FactionSavedData data = FactionSavedData.get(player.serverLevel());
        Faction f = data.getFactionOf(player.getUUID());
        if (f == null) return;
        // Each call adds 1 power and stops once power reaches maxPower. For example, at 9/10 one
        // call gives 10/10 and later calls return here. How often this runs depends on the caller.
        if (f.power() >= f.maxPower()) return;

        data.addPower(f.id(), 1);
        FactionSync.syncFactionMembers(player.serverLevel(), f);
    }

    // Interdictions protection

    public static boolean canBuild(ServerPlayer player, long chunkKey) {
        FactionSavedData data = FactionSavedData.get(player.serverLevel());
        // An unclaimed chunk (null owner) lets anyone build. Members of the owning faction pass;
        // everyone else needs permission level 2. A player without a faction has a null fid, so
        // the equals check fails.
        String owner = data.getClaimOwner(chunkKey);
        if (owner == null) return true;

        String fid = data.getFactionId(player.getUUID());
        if (owner.equals(fid)) return true;

        return player.hasPermissions(2); // admins: override
    }

    public static boolean canAccessContainers(ServerPlayer player, long chunkKey) {
        // Même logique que build : propriétaire/faction/admin.
        return canBuild(player, chunkKey);
    }

    public static FactionRelation relation(ServerPlayer player, String otherFactionId) {
        FactionSavedData data = FactionSavedData.get(player.serverLevel());
        Faction mine = data.getFactionOf(player.getUUID());
        // With no own faction or no target id, the relation is NEUTRAL.
        if (mine == null || otherFactionId == null) return FactionRelation.NEUTRAL;
        return mine.relationTo(otherFactionId);
    }

    /**
     * Builds a square text grid around the player's chunk. Rows run z from -radius to +radius and
     * columns run x the same way, so radius 2 gives 5 rows of 5 cells. Each foreign claim calls
     * relation, which looks up the player's faction again for that cell.
     */
    public static String map(ServerPlayer player, int radius) {
        FactionSavedData data = FactionSavedData.get(player.serverLevel());
        ChunkPos cp = player.chunkPosition();
        String self = data.getFactionId(player.getUUID());

        StringBuilder sb = new StringBuilder();
        sb.append("---- Faction Map ----\n");

        for (int dz = -radius; dz <= radius; dz++) {
            for (int dx = -radius; dx <= radius; dx++) {
                int x = cp.x + dx;
                int z = cp.z + dz;
                long key = ChunkPos.asLong(x, z);
                String owner = data.getClaimOwner(key);

                // The centre cell is always drawn as [X], whether or not it is claimed.
                if (dx == 0 && dz == 0) {
                    sb.append("[X]");
                    continue;
                }
                if (owner == null) {
                    sb.append("[ ]");
                } else if (owner.equals(self)) {
                    sb.append("[#]");
                } else {
                    FactionRelation rel = relation(player, owner);
                    if (rel == FactionRelation.ALLY) sb.append("[+]");
                    else if (rel == FactionRelation.TRUCE) sb.append("[~]");
                    else if (rel == FactionRelation.ENEMY) sb.append("[!]");
                    else sb.append("[-]");
                }
            }
            sb.append('\n');
        }

        sb.append("[X]=toi [#]=ta faction [+]=allié [~]=truce [!]=enemy [-]=autre [ ]=libre");
        return sb.toString();
    }

    public static Component power(ServerPlayer player) {
        Faction f = FactionSavedData.get(player.serverLevel()).getFactionOf(player.getUUID());
        if (f == null) return Component.literal("[Faction] Tu n'as pas de faction.");
        // The claims count is the size of the faction's own claims collection, not a scan of the
        // claim map.
        return Component.literal("[Faction] " + f.displayName() + " | power=" + f.power() + "/" + f.maxPower() + " | claims=" + f.claims().size());
    }

    public static void refreshKnownName(ServerPlayer player) {
        // Updates the stored name only if the player has a faction; otherwise nothing is written.
        Faction f = FactionSavedData.get(player.serverLevel()).getFactionOf(player.getUUID());
        if (f != null) {
            f.rememberName(player.getUUID(), player.getGameProfile().getName());
            FactionSavedData.get(player.serverLevel()).setDirty();
        }
    }
}
