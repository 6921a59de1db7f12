// Stand-in for Minecraft's DamageSources: the sources a level hands out.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource fall() {
        return new DamageSource(DamageTypes.FALL, null);
    }

    public DamageSource cactus() {
        return new DamageSource(DamageTypes.CACTUS, null);
    }

    public DamageSource genericKill() {
        return new DamageSource(DamageTypes.GENERIC_KILL, null);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player);
    }
}
