package com.norrenor.palamodrecreatedaddon.API.Jobs.Logic;

import net.minecraft.nbt.CompoundTag;

/**
 * Level is always derived from total XP (100 per level, capped at level 100 / 10000 XP); XP is the
 * only source of truth.
 */
public class JobData {
    private int level = 0;
    private int xp = 0;

    public static final int MAX_LEVEL = 100;

    public int getLevel() {
        return level;
    }

    public int getXP() {
        return xp;
    }

    public void setLevel(int level) {
        this.level = Math.min(level, MAX_LEVEL);
    }

    /**
     * Fixe l'XP totale et met à jour le level
     */
    public void setXP(int xp) {
        // Clamps to 0..10000, so negative totals become 0 and overflow past level 100 is
        // discarded; level is then recomputed to match.
        this.xp = Math.max(0, Math.min(xp, getTotalXPForLevel(MAX_LEVEL)));
        this.level = computeLevelFromXP(this.xp);
    }

    /**
     * Ajoute de l'XP et met à jour automatiquement le level
     */
    public void addXP(int amount) {
        setXP(this.xp + amount);
    }

    public CompoundTag saveNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("xp", xp);
        tag.putInt("level", level); // Le level est recalculé depuis l'XP au chargement
        return tag;
    }

    /**
     * Only XP is read; a stored level that disagrees with the XP is ignored, and a missing "xp"
     * key reads as 0.
     */
    public void loadNBT(CompoundTag tag) {
        this.xp = tag.getInt("xp");
        this.level = computeLevelFromXP(this.xp);
    }

    /**
     * XP totale requise pour atteindre un niveau donné
     */
    public static int getTotalXPForLevel(int level) {
        // Example: level 7 needs 700 total XP; anything from level 100 up returns 10000.
        return Math.min(100 * level, 10000);
    }

    /**
     * XP nécessaire pour passer au niveau suivant depuis le niveau actuel
     */
    public int getXPRequired() {
        // At level 100 both terms are 10000, so this returns 0.
        return getTotalXPForLevel(level + 1) - getTotalXPForLevel(level);
    }

    /**
     * Détermine le niveau actuel à partir de l’XP totale
     */
    private int computeLevelFromXP(int totalXP) {
        // Scans from the top so the highest level whose threshold is met wins; 250 XP gives level
        // 2.
        for (int i = MAX_LEVEL; i >= 0; i--) {
            if (totalXP >= getTotalXPForLevel(i)) {
                return i;
            }
        }
        return 0; // XP négative
    }
}
