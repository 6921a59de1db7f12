// Stand-in for Minecraft's Potion: a brew named by its registry id.
package net.minecraft.world.item.alchemy;

/**
 * Holds no effects, unlike Minecraft, whose potions list their effects.
 */
public class Potion {
}
