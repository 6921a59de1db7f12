/*
 * Holds the progress of all four jobs for one player and converts it to and from a single
 * CompoundTag with one sub-tag per job. The attachment system persists it through serializeNBT and
 * deserializeNBT, and the sync packet reuses saveNBT and loadNBT directly.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.Logic;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public class PlayerJobs implements INBTSerializable<CompoundTag> {
    public final JobData mineur = new JobData();
    public final JobData fermier = new JobData();
    public final JobData chasseur = new JobData();
    public final JobData alchimiste = new JobData();

    public JobData getJob(String name) {
        // Case-insensitive; an unknown name returns null, which giveXP treats as a no-op.
        return switch (name.toLowerCase()) {
            case "mineur" -> mineur;
            case "fermier" -> fermier;
            case "chasseur" -> chasseur;
            case "alchimiste" -> alchimiste;
            default -> null;
        };
    }

    public void copyFrom(PlayerJobs other) {
        // Copying through setXP clamps XP to 0..10000 and rederives each level, rather than
        // copying the stored level.
        this.mineur.setXP(other.mineur.getXP());
        this.fermier.setXP(other.fermier.getXP());
        this.chasseur.setXP(other.chasseur.getXP());
        this.alchimiste.setXP(other.alchimiste.getXP());
    }

    public CompoundTag saveNBT() {
        CompoundTag tag = new CompoundTag();

        tag.put("mineur", mineur.saveNBT());
        tag.put("fermier", fermier.saveNBT());
        tag.put("chasseur", chasseur.saveNBT());
        tag.put("alchimiste", alchimiste.saveNBT());

        return tag;
    }

    public void loadNBT(CompoundTag tag) {
        // A missing job key leaves that job's current values untouched, so a fresh instance keeps
        // level 0 and 0 XP for it.
        if (tag.contains("mineur")) mineur.loadNBT(tag.getCompound("mineur"));
        if (tag.contains("fermier")) fermier.loadNBT(tag.getCompound("fermier"));
        if (tag.contains("chasseur")) chasseur.loadNBT(tag.getCompound("chasseur"));
        if (tag.contains("alchimiste")) alchimiste.loadNBT(tag.getCompound("alchimiste"));
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        return saveNBT();
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag nbt) {
        loadNBT(nbt);
    }
}
