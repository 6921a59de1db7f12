// Stand-in for the Palamod mod's items: only the four pig armour pieces the addon checks, worn by using them.
package net.silwox.palamod.init;

import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class PalamodModItems {
    public static final Supplier<Item> PIG_HELMET = register("pig_helmet", EquipmentSlot.HEAD);
    public static final Supplier<Item> PIG_CHESTPLATE = register("pig_chestplate", EquipmentSlot.CHEST);
    public static final Supplier<Item> PIG_LEGGINGS = register("pig_leggings", EquipmentSlot.LEGS);
    public static final Supplier<Item> PIG_BOOTS = register("pig_boots", EquipmentSlot.FEET);

    private PalamodModItems() {
    }

    private static Supplier<Item> register(String name, EquipmentSlot slot) {
        Item item = BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("palamod", name), new ArmorPiece(slot));
        return () -> item;
    }

    /** Using a piece swaps it with what is worn in its slot. */
    private static final class ArmorPiece extends Item {
        private final EquipmentSlot slot;

        ArmorPiece(EquipmentSlot slot) {
            super(new Properties().stacksTo(1));
            this.slot = slot;
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack held = player.getItemInHand(hand);
            ItemStack worn = player.getItemBySlot(slot);
            player.setItemSlot(slot, held);
            return InteractionResultHolder.sidedSuccess(worn, level.isClientSide());
        }
    }
}
