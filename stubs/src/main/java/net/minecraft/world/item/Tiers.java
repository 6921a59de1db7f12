// Stand-in for Minecraft's Tiers: the vanilla tool materials the mod names.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    DIAMOND(1561);

    private final int uses;

    Tiers(int uses) {
        this.uses = uses;
    }

    @Override
    public int getUses() {
        return uses;
    }
}
