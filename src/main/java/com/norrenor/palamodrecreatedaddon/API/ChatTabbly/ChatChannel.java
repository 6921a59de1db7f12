/*
 * Holds one chat channel's state and converts it to and from NBT. The constructor makes a non-null
 * owner an OWNER member, and role changes go straight through the members map. The invited and
 * banned sets are handed out by reference, so callers edit them in place. save writes every field,
 * and load rebuilds a channel from that tag with the member list exactly as stored.
 */
package com.norrenor.palamodrecreatedaddon.API.ChatTabbly;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/**
 * A chat channel: its members (with their role), the invited players of a private channel, the
 * banned players and the rules shown on joining. The owner is a member from its creation.
 */
public final class ChatChannel {
    private final String id;
    private String displayName;
    private final ChannelVisibility visibility;
    private UUID owner;
    /**
     * Insertion-ordered, so members keep the order they were added in, which save writes and load
     * restores.
     */
    private final Map<UUID, ChannelRole> members = new LinkedHashMap<>();
    private final Set<UUID> invited = new HashSet<>();
    private final Set<UUID> banned = new HashSet<>();
    private String rules = "";
    private boolean factionChannel = false;
    private String factionId;

    public ChatChannel(String id, String displayName, ChannelVisibility visibility, UUID owner) {
        this.id = id;
        this.displayName = displayName;
        this.visibility = visibility;
        this.owner = owner;
        // A channel created without an owner, such as global, starts with no members.
        if (owner != null) members.put(owner, ChannelRole.OWNER);
    }

    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public ChannelVisibility getVisibility() { return visibility; }
    public UUID getOwner() { return owner; }
    public void setOwner(UUID owner) { this.owner = owner; }
    public boolean isFactionChannel() { return factionChannel; }
    public void setFactionChannel(boolean factionChannel) { this.factionChannel = factionChannel; }
    public String getFactionId() { return factionId; }
    public void setFactionId(String factionId) { this.factionId = factionId; }
    public String getRules() { return rules; }
    public void setRules(String rules) { this.rules = rules; }

    /**
     * Returns the live map, not a copy, so edits through it change the channel.
     */
    public Map<UUID, ChannelRole> getMembers() { return members; }
    public boolean isMember(UUID uuid) { return members.containsKey(uuid); }
    public void addMember(UUID uuid, ChannelRole role) { members.put(uuid, role); }
    public void removeMember(UUID uuid) { members.remove(uuid); }

    /** Owner or moderator of the channel. */
    public boolean canModerate(UUID uuid) {
        ChannelRole role = members.get(uuid);
        // The owner field is checked too, so the owner can moderate even when the members map
        // lacks them or holds another role for them.
        return role == ChannelRole.OWNER || role == ChannelRole.MODERATOR || uuid.equals(owner);
    }

    public Set<UUID> getInvited() { return invited; }
    public Set<UUID> getBanned() { return banned; }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", id);
        tag.putString("displayName", displayName);
        tag.putString("visibility", visibility.name());
        // With no owner no key is written, and load then passes null to the constructor.
        if (owner != null) tag.putUUID("owner", owner);
        tag.putString("rules", rules);
        tag.putBoolean("factionChannel", factionChannel);
        if (factionId != null) tag.putString("factionId", factionId);

        ListTag membersTag = new ListTag();
        for (Map.Entry<UUID, ChannelRole> entry : members.entrySet()) {
            CompoundTag member = new CompoundTag();
            // Each member is stored as a compound holding its UUID as text and its role name.
            member.putString("uuid", entry.getKey().toString());
            member.putString("role", entry.getValue().name());
            membersTag.add(member);
        }
        tag.put("members", membersTag);
        tag.put("invited", uuidList(invited));
        tag.put("banned", uuidList(banned));
        return tag;
    }

    private static ListTag uuidList(Set<UUID> uuids) {
        ListTag list = new ListTag();
        for (UUID uuid : uuids) list.add(StringTag.valueOf(uuid.toString()));
        return list;
    }

    public static ChatChannel load(CompoundTag tag) {
        ChatChannel channel = new ChatChannel(tag.getString("id"), tag.getString("displayName"),
                ChannelVisibility.valueOf(tag.getString("visibility")), tag.hasUUID("owner") ? tag.getUUID("owner") : null);
        // The constructor has already put the owner in as OWNER. Clearing makes the stored members
        // list the only source, so an owner missing from that list, or saved with another role,
        // comes back exactly as stored.
        channel.members.clear();
        channel.rules = tag.getString("rules");
        channel.factionChannel = tag.getBoolean("factionChannel");
        // factionId was only written when non-null, so an absent key maps back to null.
        channel.factionId = tag.contains("factionId") ? tag.getString("factionId") : null;

        ListTag membersTag = tag.getList("members", Tag.TAG_COMPOUND);
        for (int i = 0; i < membersTag.size(); i++) {
            CompoundTag member = membersTag.getCompound(i);
            // An unknown role name or a malformed UUID throws IllegalArgumentException here, and
            // the whole channel fails to load.
            channel.members.put(UUID.fromString(member.getString("uuid")), ChannelRole.valueOf(member.getString("role")));
        }
        ListTag invitedTag = tag.getList("invited", Tag.TAG_STRING);
        // Invited and banned come back from string lists; a missing key yields an empty list, so
        // the set stays empty.
        for (int i = 0; i < invitedTag.size(); i++) channel.invited.add(UUID.fromString(invitedTag.getString(i)));
        ListTag bannedTag = tag.getList("banned", Tag.TAG_STRING);
        for (int i = 0; i < bannedTag.size(); i++) channel.banned.add(UUID.fromString(bannedTag.getString(i)));
        return channel;
    }
}
