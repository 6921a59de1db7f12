/*
 * Holds all faction state for the server in one SavedData kept on the overworld: factions keyed by
 * normalized id, plus lookup maps from player to faction id, from chunk key to owning faction id,
 * and from invited player to faction id. Most mutating methods find the actor's faction through
 * the player map and check the actor's role. They then update the faction object and the lookup
 * maps together and call setDirty so the game writes the data. Claims are capped by the faction's
 * power, and leave, kick, ban and removePower trim any surplus claims. Only factions and invites
 * are written to NBT; the player and claim maps are rebuilt on load from each faction's members
 * and claims, and disband confirmations exist only in memory.
 */
package com.norrenor.palamodrecreatedaddon.API.Faction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class FactionSavedData extends SavedData {

    /**
     * Builds a fresh empty instance through the constructor, or an instance restored by load; no
     * DataFixTypes are given.
     */
    private static final Factory<FactionSavedData> FACTORY =
            new Factory<>(FactionSavedData::new, FactionSavedData::load, null);

    /**
     * Keyed by the normalized id from normalizeId, so lookups must normalize user input first.
     */
    private final Map<String, Faction> factions = new HashMap<>();
    /**
     * Index of which faction each player belongs to; being a key here is how every method tests
     * "already in a faction".
     */
    private final Map<UUID, String> playerFaction = new HashMap<>();
    /**
     * One pending invite per player: a new invite replaces any earlier one.
     */
    private final Map<UUID, String> pendingInvites = new HashMap<>();
    /**
     * Global chunk-to-faction index that mirrors every faction's own claims set; both must change
     * together, so a chunk belongs to at most one faction.
     */
    private final Map<Long, String> claims = new HashMap<>();

    /**
     * Not saved by save, and requestDisband does not mark the data dirty, so a pending
     * confirmation is lost on restart.
     */
    private final Set<UUID> pendingDisbandConfirm = new HashSet<>();

    /**
     * Returns the live map rather than a copy, so any change made through it is only saved if the
     * caller also calls setDirty.
     */
    public Map<String, Faction> getAllFactions() {
        return factions;
    }

    /**
     * Always resolves to the overworld's data storage, whatever level is passed, so every
     * dimension shares this one instance under the "palamod_factions" key.
     */
    public static FactionSavedData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage()
                .computeIfAbsent(FACTORY, "palamod_factions");
    }

    public Map<String, Faction> factions() {return factions;}

    public String getFactionId(UUID playerId) {
        return playerFaction.get(playerId);
    }

    public String getClaimOwner(long chunkKey) {
        return claims.get(chunkKey);
    }

    public String getInvite(UUID playerId) {
        return pendingInvites.get(playerId);
    }

    public boolean hasPendingDisband(UUID playerId) {
        return pendingDisbandConfirm.contains(playerId);
    }

    // -- Queries -- //

    public Faction getFactionById(String id) {
        // Normalizes the argument so a display name resolves too, e.g. "Red Team" finds id
        // "red_team"; null returns null instead of reaching normalizeId.
        return id == null ? null : factions.get(normalizeId(id));
    }

    public Faction getFactionOf(UUID playerId) {
        String id = playerFaction.get(playerId);
        // The stored id is already normalized, so no normalizeId call is needed here.
        return id == null ? null : factions.get(id);
    }

    // -- Creation -- //

    public boolean createFaction(UUID owner, String rawName) {return createFaction(owner, rawName, false);}

    /**
     * The raw name is kept as the display name while the normalized form becomes the key.
     */
    public boolean createFaction(UUID owner, String rawName, boolean privateFaction) {
        String id = normalizeId(rawName);
        // A name made only of stripped characters, such as "!!!", normalizes to blank and is
        // refused.
        if (id.isBlank() || factions.containsKey(id) || playerFaction.containsKey(owner)) return false;

        Faction faction = new Faction(id, rawName, owner);
        faction.setPrivateFaction(privateFaction);

        faction.recomputeMaxPower();

        factions.put(id, faction);
        playerFaction.put(owner, id);
        setDirty();
        return true;
    }

    // -- Membership -- //

    public boolean invite(UUID inviter, UUID target) {
        Faction faction = getFactionOf(inviter);
        if (faction == null || !faction.canModerate(inviter)) return false;
        // Players already in a faction cannot be invited.
        if (playerFaction.containsKey(target)) return false;

        if (faction.isBanned(target)) return false;

        pendingInvites.put(target, faction.id());
        setDirty();
        return true;
    }

    public boolean requestJoin(UUID player, String factionId) {
        String normalized = normalizeId(factionId);
        Faction faction = factions.get(normalized);

        if (faction == null) return false;
        if (playerFaction.containsKey(player)) return false;

        if (faction.isBanned(player)) return false;

        // Only private factions take join requests; public ones are entered directly through join.
        if (!faction.isPrivateFaction()) return false;

        faction.joinRequests().add(player);
        setDirty();
        return true;
    }

    public boolean acceptJoin(UUID actor, UUID target) {
        Faction faction = getFactionOf(actor);
        if (faction == null) return false;
        if (!faction.canModerate(actor)) return false;
        if (!faction.hasJoinRequest(target)) return false;
        if (playerFaction.containsKey(target)) return false;
        if (faction.isBanned(target)) return false;

        // Any outstanding invite is dropped too, since the player now has a faction.
        faction.joinRequests().remove(target);
        faction.members().add(target);
        faction.recomputeMaxPower();
        playerFaction.put(target, faction.id());
        pendingInvites.remove(target);
        setDirty();
        return true;
    }

    public boolean refuseJoin(UUID actor, UUID target) {
        Faction faction = getFactionOf(actor);
        if (faction == null) return false;
        if (!faction.canModerate(actor)) return false;

        // setDirty only runs when a request was actually removed, and that result is also what the
        // caller gets back.
        boolean removed = faction.joinRequests().remove(target);
        if (removed) setDirty();
        return removed;
    }

    public boolean join(UUID player, String factionId) {
        String normalized = normalizeId(factionId);
        Faction faction = factions.get(normalized);
        if (faction == null) return false;
        if (playerFaction.containsKey(player)) return false;

        if (faction.isBanned(player)) return false;

        // Public factions admit anyone not banned; private ones need an invite naming this same
        // normalized id, e.g. an invite to "red_team" lets join(p, "Red Team") through.
        if (faction.isPrivateFaction()) {
            String inviteFaction = pendingInvites.get(player);
            if (inviteFaction == null || !inviteFaction.equals(normalized)) return false;
        }

        faction.members().add(player);
        faction.recomputeMaxPower();
        playerFaction.put(player, normalized);
        pendingInvites.remove(player);
        faction.joinRequests().remove(player);
        setDirty();
        return true;
    }

    public boolean leave(UUID player) {
        Faction faction = getFactionOf(player);
        if (faction == null) return false;
        // The owner cannot leave and must disband instead.
        if (faction.isOwner(player)) return false;

        faction.members().remove(player);
        faction.officers().remove(player);
        faction.joinRequests().remove(player);

        faction.recomputeMaxPower();
        playerFaction.remove(player);
        // Runs after recomputeMaxPower so any claims beyond the faction's current power are
        // dropped at once.
        trimClaimsToPower(faction);
        setDirty();
        return true;
    }

    public boolean kick(UUID actor, UUID target) {
        Faction faction = getFactionOf(actor);
        if (faction == null || !faction.isMember(target) || faction.isOwner(target)) return false;
        boolean actorOwner = faction.isOwner(actor);
        boolean actorOfficer = faction.isOfficer(actor);
        if (!actorOwner && !actorOfficer) return false;
        // The owner may kick anyone but themself; an officer may kick only plain members.
        if (!actorOwner && faction.isOfficer(target)) return false;

        faction.members().remove(target);
        faction.officers().remove(target);
        faction.joinRequests().remove(target);

        faction.recomputeMaxPower();
        playerFaction.remove(target);

        trimClaimsToPower(faction);
        
        setDirty();
        return true;
    }

    public boolean promote(UUID actor, UUID target) {
        Faction faction = getFactionOf(actor);
        // Only the owner promotes, and only a current member who is not the owner.
        if (faction == null || !faction.isOwner(actor) || !faction.isMember(target) || faction.isOwner(target)) return false;
        faction.officers().add(target);
        setDirty();
        return true;
    }

    public boolean demote(UUID actor, UUID target) {
        Faction faction = getFactionOf(actor);
        if (faction == null || !faction.isOwner(actor) || !faction.isOfficer(target)) return false;
        faction.officers().remove(target);
        setDirty();
        return true;
    }

    // -- Diplomacy -- //

    public boolean setRelation(UUID actor, String targetFactionId, FactionRelation relation) {
        Faction self = getFactionOf(actor);
        Faction other = getFactionById(targetFactionId);
        if (self == null || other == null) return false;
        if (self.id().equals(other.id())) return false;
        if (!self.isOwner(actor)) return false;

        // Relations are kept symmetric: both factions store the same value, and NEUTRAL is
        // represented by having no entry at all. Only the acting faction's owner is checked; the
        // other faction is not asked.
        if (relation == FactionRelation.NEUTRAL) {
            self.relations().remove(other.id());
            other.relations().remove(self.id());
        } else {
            self.relations().put(other.id(), relation);
            other.relations().put(self.id(), relation);
        }
        setDirty();
        return true;
    }

    // -- Claims -- //

    public boolean claim(UUID actor, long chunkKey) {
        Faction faction = getFactionOf(actor);
        if (faction == null || !faction.canModerate(actor)) return false;
        // The global map refuses a chunk already owned by any faction, this one included.
        if (claims.containsKey(chunkKey)) return false;

        // Claim count may not exceed current power: with power 5 and 5 claims, a sixth is refused.
        if (faction.claims().size() >= faction.power()) return false;

        claims.put(chunkKey, faction.id());
        faction.claims().add(chunkKey);
        setDirty();
        return true;
    }

    public boolean unclaim(UUID actor, long chunkKey) {
        Faction faction = getFactionOf(actor);
        if (faction == null || !faction.canModerate(actor)) return false;
        // An unclaimed chunk gives null from the map, which never equals the id, so it is refused.
        if (!faction.id().equals(claims.get(chunkKey))) return false;

        claims.remove(chunkKey);
        faction.claims().remove(chunkKey);
        setDirty();
        return true;
    }

    // -- Disband -- //

    public boolean requestDisband(UUID actor) {
        Faction faction = getFactionOf(actor);
        if (faction == null) return false;
        if (!faction.isOwner(actor)) return false;
        // First step of a two-step disband; disbandConfirmed only proceeds after this call.
        pendingDisbandConfirm.add(actor);
        return true;
    }

    public boolean disbandConfirmed(UUID actor) {
        Faction faction = getFactionOf(actor);
        if (faction == null) return false;
        if (!faction.isOwner(actor)) return false;
        // Without a prior requestDisband from the same owner, nothing is destroyed.
        if (!pendingDisbandConfirm.contains(actor)) return false;

        pendingDisbandConfirm.remove(actor);
        destroyFaction(faction.id());
        return true;
    }

    /**
     * Performs no permission check, so callers must restrict who may reach it.
     */
    public boolean disbandAdmin(String factionId) {
        Faction faction = getFactionById(factionId);
        if (faction == null) return false;
        destroyFaction(faction.id());
        return true;
    }

    /**
     * Removing the faction first makes a repeated call a no-op; it then clears its members,
     * claims, relations and invites from the other maps.
     */
    private void destroyFaction(String factionId) {
        Faction faction = factions.remove(factionId);
        if (faction == null) return;

        for (UUID member : faction.members()) {
            playerFaction.remove(member);
            pendingInvites.remove(member);
            pendingDisbandConfirm.remove(member);
        }
        for (Long chunk : faction.claims()) claims.remove(chunk);

        // Relations are stored on both sides, so the other factions' entries pointing here must go
        // as well.
        for (Faction other : factions.values()) {
            other.relations().remove(faction.id());
        }

        // Also drops invites held by non-members that still point at the removed faction.
        pendingInvites.entrySet().removeIf(entry -> faction.id().equals(entry.getValue()));
        setDirty();
    }

    // -- Bans -- //

    public boolean ban(UUID actor, UUID target) {
        Faction faction = getFactionOf(actor);
        if (faction == null || !faction.canModerate(actor)) return false;
        // Banning also works on non-members, so a player can be kept from joining in advance.
        // As in kick, only the owner may ban an officer.
        if (faction.isOwner(target) || (!faction.isOwner(actor) && faction.isOfficer(target))) return false;

        // Members lose membership, officer rank and their player-map entry; non-members are only
        // added to the ban set.
        if (faction.isMember(target)) {
            faction.members().remove(target);
            faction.officers().remove(target);
            playerFaction.remove(target);
        }

        faction.joinRequests().remove(target);
        faction.bannedPlayers().add(target);

        // Losing a member can change the power limits, so claims are trimmed to match.
        faction.recomputeMaxPower();
        trimClaimsToPower(faction);
        setDirty();
        return true;
    }

    public boolean unban(UUID actor, UUID target) {
        Faction faction = getFactionOf(actor);
        if (faction == null || !faction.canModerate(actor)) return false;
        boolean removed = faction.bannedPlayers().remove(target);
        if (removed) setDirty();
        return removed;
    }

    // -- Power -- //

    public void addPower(String factionId, int amount) {
        Faction faction = getFactionById(factionId);
        if (faction == null) return;
        // Recomputed first so the cap reflects current membership; e.g. power 8, max 10, adding 5
        // gives 10.
        faction.recomputeMaxPower();
        faction.setPower(Math.min(faction.maxPower(), faction.power() + amount));
        setDirty();
    }

    public void removePower(String factionId, int amount) {
        Faction faction = getFactionById(factionId);
        if (faction == null) return;
        // Floored at zero; e.g. power 3 with 3 claims, removing 2 leaves power 1 and trims 2
        // claims.
        faction.setPower(Math.max(0, faction.power() - amount));
        trimClaimsToPower(faction);
        setDirty();
    }

    /**
     * Which chunks are dropped depends on the iteration order of the faction's claims collection;
     * each one is removed from both that collection and the global map.
     */
    private void trimClaimsToPower(Faction faction) {
        while (faction.claims().size() > faction.power()) {
            Long toRemove = faction.claims().stream().findFirst().orElse(null);
            // Stops the loop once no claims remain, which is needed if power is below zero and the
            // size test can never fail.
            if (toRemove == null) break;
            faction.claims().remove(toRemove);
            claims.remove(toRemove);
        }
    }

    // -- Helpers -- //

    public static String normalizeId(String raw) {
        // Lowercases, turns spaces into underscores and strips everything except a-z, 0-9, '_' and
        // '-'; e.g. "Red Team!" becomes "red_team". Input must not be null.
        return raw.toLowerCase().replace(' ', '_').replaceAll("[^a-z0-9_\\-]", "");
    }

    // -- Persistence -- //

    public static FactionSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        FactionSavedData data = new FactionSavedData();

        // TAG_COMPOUND is the NBT compound tag type, so entries of any other type are skipped.
        ListTag factionsTag = tag.getList("factions", Tag.TAG_COMPOUND);
        for (int i = 0; i < factionsTag.size(); i++) {
            Faction faction = Faction.load(factionsTag.getCompound(i));
            data.factions.put(faction.id(), faction);
            // The player and claim maps are not stored, so they are rebuilt from each faction's
            // members and claims.
            for (UUID member : faction.members()) data.playerFaction.put(member, faction.id());
            for (Long chunk : faction.claims()) data.claims.put(chunk, faction.id());
        }

        // Invites are keyed by the player UUID string written in save.
        ListTag invitesTag = tag.getList("invites", Tag.TAG_COMPOUND);
        for (int i = 0; i < invitesTag.size(); i++) {
            CompoundTag inviteTag = invitesTag.getCompound(i);
            data.pendingInvites.put(UUID.fromString(inviteTag.getString("player")), inviteTag.getString("faction"));
        }

        return data;
    }

    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag factionsTag = new ListTag();
        // Only factions and invites are written; disband confirmations are not saved.
        for (Faction faction : factions.values()) factionsTag.add(faction.save());
        tag.put("factions", factionsTag);

        ListTag invitesTag = new ListTag();
        for (Map.Entry<UUID, String> entry : pendingInvites.entrySet()) {
            CompoundTag inviteTag = new CompoundTag();
            inviteTag.putString("player", entry.getKey().toString());
            inviteTag.putString("faction", entry.getValue());
            invitesTag.add(inviteTag);
        }
        tag.put("invites", invitesTag);

        return tag;
    }
}
