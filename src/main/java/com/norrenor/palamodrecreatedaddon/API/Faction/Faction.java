/*
 * Holds one faction's state (its owner, officer and member sets, bans, claims, relations, join
 * requests, name cache and power) and turns it into an NBT compound and back. The save method
 * writes every field under fixed keys, and load reads those same keys back, so a key or format
 * change must be made in both. Collection getters return the live sets and maps, so callers change
 * the faction by editing them directly. After members change, recomputeMaxPower must be called to
 * keep maxPower and the power clamp in step, and load calls it itself.
 */
package com.norrenor.palamodrecreatedaddon.API.Faction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public final class Faction {
    private final String id;
    private String displayName;
    /**
     * Never changes after construction; ownership cannot be transferred on an existing instance.
     */
    private final UUID owner;
    private final Set<UUID> officers = new HashSet<>();
    /**
     * The owner is added here by the constructor, but officers are kept apart, so an officer is
     * not automatically a member.
     */
    private final Set<UUID> members = new HashSet<>();
    private final Set<UUID> bannedPlayers = new HashSet<>();
    /**
     * Claims are stored as raw long keys. Being a set, claiming the same key twice keeps one
     * entry.
     */
    private final Set<Long> claims = new HashSet<>();
    private final Map<String, FactionRelation> relations = new HashMap<>();

    private boolean privateFaction = false;
    private final Set<UUID> joinRequests = new HashSet<>();
    private String description = "";

    // Cache des noms des joueurs
    private final Map<UUID, String> knownNames = new HashMap<>();

    // Power System
    private int power = 10; // Pouvoir de départ
    private int maxPower = 10;

    /**
     * The owner goes into members at once, so a new faction has one member and recomputeMaxPower
     * gives it 10.
     */
    public Faction(String id, String displayName, UUID owner) {
        this.id = id;
        this.displayName = displayName;
        this.owner = owner;
        this.members.add(owner);
    }

    public String id() { return id; }
    public String displayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public UUID owner() { return owner; }
    /**
     * These getters hand out the live collections rather than copies, so adding or removing
     * through them changes the faction directly.
     */
    public Set<UUID> officers() { return officers; }
    public Set<UUID> members() { return members; }
    public Set<UUID> bannedPlayers() { return bannedPlayers; }
    public Set<Long> claims() { return claims; }
    public Map<String, FactionRelation> relations() { return relations; }

    public boolean isPrivateFaction() { return privateFaction; }
    public void setPrivateFaction(boolean privateFaction) { this.privateFaction = privateFaction; }
    public Set<UUID> joinRequests() { return joinRequests; }
    public boolean hasJoinRequest(UUID uuid) { return joinRequests.contains(uuid); }

    public String description() { return description; }
    public void setDescription(String description) { this.description = description == null ? "" : description; }

    public int power() { return power; }
    public void setPower(int power) { this.power = power; }

    public int maxPower() { return maxPower; }
    public void setMaxPower(int maxPower) { this.maxPower = maxPower; }

    public boolean isMember(UUID uuid) { return members.contains(uuid); }
    public boolean isOfficer(UUID uuid) { return officers.contains(uuid); }
    public boolean isOwner(UUID uuid) { return owner.equals(uuid); }
    /**
     * The owner passes even when absent from officers, because ownership is checked separately.
     */
    public boolean canModerate(UUID uuid) { return isOwner(uuid) || isOfficer(uuid); }
    public boolean isBanned(UUID uuid) { return bannedPlayers.contains(uuid); }

    /**
     * Factions with no stored entry count as NEUTRAL, so removing an entry returns the relation to
     * neutral.
     */
    public FactionRelation relationTo(String otherFactionId) {
        return relations.getOrDefault(otherFactionId, FactionRelation.NEUTRAL);
    }

    /**
     * Null ids and null or blank names are ignored, so a blank name never overwrites a cached one.
     */
    public void rememberName(UUID uuid, String name) {
        if (uuid != null && name != null && !name.isBlank()) {
            this.knownNames.put(uuid, name);
        }
    }

    /**
     * Falls back to "Inconnu" for a null id and to the UUID string for an id never remembered.
     */
    public String getKnownName(UUID uuid) {
        if (uuid == null) return "Inconnu";
        return this.knownNames.getOrDefault(uuid, uuid.toString());
    }

    public Map<UUID, String> knownNames() {
        return knownNames;
    }

    /**
     * Sets the cap to ten per member with a floor of 10, then lowers current power to the cap. For
     * example, 3 members give 30, and a power of 45 drops to 30. With 0 members the cap is still
     * 10.
     */
    public void recomputeMaxPower() {
        // 10 power par joueur, minimum 10
        this.maxPower = Math.max(10, members.size() * 10);
        if (this.power > this.maxPower) {
            this.power = this.maxPower;
        }
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", id);
        tag.putString("displayName", displayName);
        tag.putUUID("owner", owner);
        tag.putBoolean("privateFaction", privateFaction);
        tag.putString("description", description);
        tag.putInt("power", power);
        tag.putInt("maxPower", maxPower);

        ListTag officersTag = new ListTag();
        for (UUID uuid : officers) officersTag.add(StringTag.valueOf(uuid.toString()));
        tag.put("officers", officersTag);

        ListTag membersTag = new ListTag();
        for (UUID uuid : members) membersTag.add(StringTag.valueOf(uuid.toString()));
        tag.put("members", membersTag);

        ListTag bannedTag = new ListTag();
        for (UUID uuid : bannedPlayers) bannedTag.add(StringTag.valueOf(uuid.toString()));
        tag.put("bannedPlayers", bannedTag);

        ListTag claimsTag = new ListTag();
        for (Long claim : claims) claimsTag.add(LongTag.valueOf(claim));
        tag.put("claims", claimsTag);

        ListTag requestsTag = new ListTag();
        for (UUID uuid : joinRequests) requestsTag.add(StringTag.valueOf(uuid.toString()));
        tag.put("joinRequests", requestsTag);

        // Sauvegarde des noms connus
        ListTag namesTag = new ListTag();
        for (Map.Entry<UUID, String> entry : knownNames.entrySet()) {
            CompoundTag cp = new CompoundTag();
            cp.putString("uuid", entry.getKey().toString());
            cp.putString("name", entry.getValue());
            namesTag.add(cp);
        }
        tag.put("knownNames", namesTag);

        ListTag relationsTag = new ListTag();
        for (Map.Entry<String, FactionRelation> entry : relations.entrySet()) {
            CompoundTag rel = new CompoundTag();
            rel.putString("target", entry.getKey());
            // Relations are stored by enum constant name, which load reads back with valueOf, so
            // renaming a FactionRelation constant breaks loading older saves.
            rel.putString("value", entry.getValue().name());
            relationsTag.add(rel);
        }
        tag.put("relations", relationsTag);
        return tag;
    }

    public static Faction load(CompoundTag tag) {
        // The constructor puts the owner into members, so members is cleared right after. The
        // owner is then a member only if the saved members list contains them.
        Faction faction = new Faction(tag.getString("id"), tag.getString("displayName"), tag.getUUID("owner"));
        // A save without these keys loads as a public faction with an empty description and power
        // 10.
        faction.privateFaction = tag.contains("privateFaction") && tag.getBoolean("privateFaction");
        faction.description = tag.contains("description") ? tag.getString("description") : "";
        faction.power = tag.contains("power") ? tag.getInt("power") : 10;
        faction.maxPower = tag.contains("maxPower") ? tag.getInt("maxPower") : 10;

        faction.members.clear();

        // TAG_STRING selects string entries; a list stored with another element type comes back empty.
        ListTag officersTag = tag.getList("officers", Tag.TAG_STRING);
        // UUID.fromString throws IllegalArgumentException on a malformed entry, which aborts
        // loading the whole faction.
        for (int i = 0; i < officersTag.size(); i++) faction.officers.add(UUID.fromString(officersTag.getString(i)));

        ListTag membersTag = tag.getList("members", Tag.TAG_STRING);
        for (int i = 0; i < membersTag.size(); i++) faction.members.add(UUID.fromString(membersTag.getString(i)));

        ListTag bannedTag = tag.getList("bannedPlayers", Tag.TAG_STRING);
        for (int i = 0; i < bannedTag.size(); i++) faction.bannedPlayers.add(UUID.fromString(bannedTag.getString(i)));

        // TAG_LONG selects long entries, which makes the LongTag cast below hold.
        ListTag claimsTag = tag.getList("claims", Tag.TAG_LONG);
        for (int i = 0; i < claimsTag.size(); i++) faction.claims.add(((LongTag) claimsTag.get(i)).getAsLong());

        // TAG_LIST asks for a list tag; older saves without these keys skip the block instead of
        // reading an empty list.
        if (tag.contains("joinRequests", Tag.TAG_LIST)) {
            ListTag requestsTag = tag.getList("joinRequests", Tag.TAG_STRING);
            for (int i = 0; i < requestsTag.size(); i++) faction.joinRequests.add(UUID.fromString(requestsTag.getString(i)));
        }

        // Chargement des noms
        if (tag.contains("knownNames", Tag.TAG_LIST)) {
            ListTag namesTag = tag.getList("knownNames", Tag.TAG_COMPOUND);
            for (int i = 0; i < namesTag.size(); i++) {
                CompoundTag cp = namesTag.getCompound(i);
                faction.knownNames.put(UUID.fromString(cp.getString("uuid")), cp.getString("name"));
            }
        }

        ListTag relationsTag = tag.getList("relations", Tag.TAG_COMPOUND);
        for (int i = 0; i < relationsTag.size(); i++) {
            CompoundTag rel = relationsTag.getCompound(i);
            // valueOf throws IllegalArgumentException for a name that is not a FactionRelation
            // constant.
            faction.relations.put(rel.getString("target"), FactionRelation.valueOf(rel.getString("value")));
        }

        // This recomputes maxPower from the loaded members, so the stored maxPower is replaced. A
        // saved power above the new cap is clamped.
        faction.recomputeMaxPower();
        return faction;
    }
}
