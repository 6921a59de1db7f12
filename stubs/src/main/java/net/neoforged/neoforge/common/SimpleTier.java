// Stand-in for NeoForge's SimpleTier: a tool material made of plain values.
package net.neoforged.neoforge.common;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

public record SimpleTier(ResourceLocation incorrectBlocksForDrops, int uses, float speed, float attackDamageBonus, int enchantmentValue,
                         Supplier<Ingredient> repairIngredient) implements Tier {
    @Override
    public int getUses() {
        return uses;
    }
}
