/*
 * Keeps player balances, display names and pending payments in overworld saved data. Balances are
 * longs clamped at zero when they are loaded, set, read and saved. Pending payments are keyed by
 * target and then sender. createPendingPayment records an offer, confirmPendingPayment moves the
 * money through transfer and deletes the entry, and removePendingPayment drops the entry without
 * moving money. Each change calls setDirty, so save writes balances and pending payments as NBT
 * lists that load reads back.
 */
package com.norrenor.palamodrecreatedaddon.API.Economy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class EconomySavedData extends SavedData {
    private static final String DATA_NAME = "palamodrecreatedaddon_money";

    private final Map<UUID, Long> balances = new HashMap<>();
    /**
     * Names are only a display aid, used by getName and getTopBalances. A UUID can have a balance
     * without a name.
     */
    private final Map<UUID, String> names = new HashMap<>();
    /**
     * A sender holds at most one pending amount per target, because a new offer to the same target
     * replaces the old one.
     */
    private final Map<UUID, Map<UUID, Long>> pendingPayments = new HashMap<>();

    public static EconomySavedData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new Factory<>(EconomySavedData::new, EconomySavedData::load),
                DATA_NAME
        );
    }

    public static EconomySavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        EconomySavedData data = new EconomySavedData();

        ListTag balancesTag = tag.getList("balances", Tag.TAG_COMPOUND);
        for (int i = 0; i < balancesTag.size(); i++) {
            CompoundTag entry = balancesTag.getCompound(i);
            UUID uuid = entry.getUUID("uuid");
            long amount = entry.getLong("amount");
            String name = entry.getString("name");
            // A negative stored amount is read back as 0.
            data.balances.put(uuid, Math.max(0L, amount));
            // Blank names are not stored, so getName falls back to the UUID string for that
            // player.
            if (!name.isBlank()) {
                data.names.put(uuid, name);
            }
        }

        ListTag pendingTargets = tag.getList("pendingPayments", Tag.TAG_COMPOUND);
        for (int i = 0; i < pendingTargets.size(); i++) {
            CompoundTag targetTag = pendingTargets.getCompound(i);
            UUID target = targetTag.getUUID("target");
            Map<UUID, Long> senderMap = new HashMap<>();

            ListTag senderList = targetTag.getList("senders", Tag.TAG_COMPOUND);
            for (int j = 0; j < senderList.size(); j++) {
                CompoundTag senderTag = senderList.getCompound(j);
                UUID sender = senderTag.getUUID("sender");
                long amount = senderTag.getLong("amount");
                // Non-positive amounts are dropped, and a target left with no senders is not
                // stored at all.
                if (amount > 0L) {
                    senderMap.put(sender, amount);
                }
            }

            if (!senderMap.isEmpty()) {
                data.pendingPayments.put(target, senderMap);
            }
        }

        return data;
    }

    public void updateName(UUID uuid, String name) {
        if (uuid == null || name == null || name.isBlank()) {
            return;
        }
        this.names.put(uuid, name);
        setDirty();
    }

    public String getName(UUID uuid) {
        // The fallback is built from uuid, so uuid must be non-null even when a name exists.
        return this.names.getOrDefault(uuid, uuid.toString());
    }

    public long getBalance(UUID uuid) {
        return Math.max(0L, this.balances.getOrDefault(uuid, 0L));
    }

    public void setBalance(UUID uuid, long amount) {
        this.balances.put(uuid, Math.max(0L, amount));
        setDirty();
    }

    public void addMoney(UUID uuid, long amount) {
        // A zero or negative amount changes nothing, so addMoney can never lower a balance.
        if (amount <= 0L) {
            return;
        }
        setBalance(uuid, getBalance(uuid) + amount);
    }

    public boolean removeMoney(UUID uuid, long amount) {
        if (amount <= 0L) {
            return false;
        }
        long current = getBalance(uuid);
        // Insufficient funds leave the balance untouched. For example, a balance of 50 and a
        // removal of 80 return false and the balance stays 50.
        if (current < amount) {
            return false;
        }
        setBalance(uuid, current - amount);
        return true;
    }

    public boolean transfer(UUID from, UUID to, long amount) {
        if (from == null || to == null || amount <= 0L) {
            return false;
        }
        // The sender is debited first, so a failed debit leaves both balances as they were.
        if (!removeMoney(from, amount)) {
            return false;
        }
        addMoney(to, amount);
        setDirty();
        return true;
    }

    public void createPendingPayment(UUID sender, UUID target, long amount) {
        if (sender == null || target == null || amount <= 0L) {
            return;
        }
        // A repeated offer overwrites the previous one. For example, 100 and then 40 from the same
        // sender leaves 40 pending.
        this.pendingPayments.computeIfAbsent(target, k -> new HashMap<>()).put(sender, amount);
        setDirty();
    }

    public long getPendingPayment(UUID target, UUID sender) {
        Map<UUID, Long> senderMap = this.pendingPayments.get(target);
        if (senderMap == null) {
            return 0L;
        }
        return Math.max(0L, senderMap.getOrDefault(sender, 0L));
    }

    public boolean confirmPendingPayment(UUID target, UUID sender) {
        Map<UUID, Long> senderMap = this.pendingPayments.get(target);
        if (senderMap == null) {
            return false;
        }
        long amount = senderMap.getOrDefault(sender, 0L);
        if (amount <= 0L) {
            return false;
        }

        // If the sender cannot cover the amount, the entry stays pending and can be confirmed
        // later.
        if (!transfer(sender, target, amount)) {
            return false;
        }

        senderMap.remove(sender);
        // Empty sender maps are removed so that pendingPayments never holds targets with nothing
        // pending.
        if (senderMap.isEmpty()) {
            this.pendingPayments.remove(target);
        }
        setDirty();
        return true;
    }

    public void removePendingPayment(UUID target, UUID sender) {
        Map<UUID, Long> senderMap = this.pendingPayments.get(target);
        if (senderMap == null) {
            return;
        }
        senderMap.remove(sender);
        if (senderMap.isEmpty()) {
            this.pendingPayments.remove(target);
        }
        // Marked dirty even when the sender had no entry for this target.
        setDirty();
    }

    public List<MoneyEntry> getTopBalances() {
        // Sorted by descending amount. Ties keep the HashMap's iteration order, which is
        // unspecified.
        return this.balances.entrySet().stream()
                .sorted((a, b) -> Long.compare(b.getValue(), a.getValue()))
                .map(e -> new MoneyEntry(e.getKey(), getName(e.getKey()), Math.max(0L, e.getValue())))
                .collect(Collectors.toList());
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag balancesTag = new ListTag();
        for (Map.Entry<UUID, Long> entry : this.balances.entrySet()) {
            CompoundTag balanceTag = new CompoundTag();
            balanceTag.putUUID("uuid", entry.getKey());
            balanceTag.putLong("amount", Math.max(0L, entry.getValue()));
            // A missing name is written as an empty string, which load skips when reading back.
            balanceTag.putString("name", this.names.getOrDefault(entry.getKey(), ""));
            balancesTag.add(balanceTag);
        }
        tag.put("balances", balancesTag);

        ListTag pendingTargets = new ListTag();
        for (Map.Entry<UUID, Map<UUID, Long>> targetEntry : this.pendingPayments.entrySet()) {
            CompoundTag targetTag = new CompoundTag();
            targetTag.putUUID("target", targetEntry.getKey());

            ListTag senderList = new ListTag();
            for (Map.Entry<UUID, Long> senderEntry : targetEntry.getValue().entrySet()) {
                CompoundTag senderTag = new CompoundTag();
                senderTag.putUUID("sender", senderEntry.getKey());
                // The amount is written as stored. Load later drops any entry that is not
                // positive.
                senderTag.putLong("amount", senderEntry.getValue());
                senderList.add(senderTag);
            }

            targetTag.put("senders", senderList);
            pendingTargets.add(targetTag);
        }
        tag.put("pendingPayments", pendingTargets);

        return tag;
    }

    public record MoneyEntry(UUID uuid, String name, long amount) {
    }
}
