// Stand-in for Minecraft's ItemAttributeModifiers: the attack damage and speed a weapon gives.
package net.minecraft.world.item.component;

public record ItemAttributeModifiers(double attackDamage, double attackSpeed) {
}
