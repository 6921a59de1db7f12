package com.norrenor.palamodrecreatedaddon.API.Jobs.Logic;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * Stands apart from the attachment system; the data lives in its own PlayerJobs instance, not the
 * one attached to the player.
 */
public class PlayerJobsProvider implements INBTSerializable<CompoundTag> {
    public static final Object CAPABILITY = new Object();

    private final PlayerJobs instance = new PlayerJobs();

    /**
     * Simule une méthode pour récupérer une "capability"
     * Ici on renvoie simplement l'instance si on appelle avec CAPABILITY.
     */
    public PlayerJobs getCapability(Object cap) {
        // Matches by identity: only this exact CAPABILITY object returns the instance, anything
        // else gives null.
        return (cap == CAPABILITY) ? instance : null;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        return instance.saveNBT();
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag nbt) {
        instance.loadNBT(nbt);
    }
}
