/*
 * Registers the mod's standalone items, including the hoockblock's BlockItem, in a deferred
 * register separate from ModBlock.ITEMS but in the same namespace. Each supplier runs only when
 * the item registry fires, after blocks exist, which lets HOOCK_BLOCK_ITEM call
 * ModBlock.HOOCK_BLOCK.get(). register must be called with the mod bus.
 */
package com.norrenor.palamodrecreatedaddon.init;

import com.norrenor.palamodrecreatedaddon.Common.Items.BuildWand.BuilderWandItem;
import com.norrenor.palamodrecreatedaddon.Common.Items.ChalkItem;
import com.norrenor.palamodrecreatedaddon.Common.Items.GrapplingHookItem;
import com.norrenor.palamodrecreatedaddon.Common.Items.MagicalChalkItem;
import com.norrenor.palamodrecreatedaddon.Common.Items.SeedsPlanter;
import com.norrenor.palamodrecreatedaddon.Common.Items.ShadownBlade.ShadowBladeItem;
import com.norrenor.palamodrecreatedaddon.Common.Items.TrailAxeItem;
import com.norrenor.palamodrecreatedaddon.Common.Items.TrailSwordItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registro centralizado de todos os itens do mod.
 */
public final class ModItems
{
    private ModItems() {}

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("palamodrecreatedaddon");

    /**
     * Both trail weapons use the diamond tier and stack to one.
     */
    public static final DeferredItem<Item> TRAIL_SWORD = ITEMS.register(
            "trail_sword",
            () -> new TrailSwordItem(Tiers.DIAMOND, new Item.Properties().stacksTo(1))
    );

    /**
     * The registry id is logo, not trail_axe, so models, lang keys and give commands use logo.
     */
    public static final DeferredItem<Item> TRAIL_AXE = ITEMS.register(
            "logo",
            () -> new TrailAxeItem(Tiers.DIAMOND, new Item.Properties().stacksTo(1))
    );

    /**
     * A plain item with no behaviour of its own, limited to one per stack.
     */
    public static final DeferredItem<Item> Hook = ITEMS.register(
            "hook",
            () -> new Item(new Item.Properties().stacksTo(1))
    );

    public static final DeferredItem<Item> GRAPPLING_HOOK = ITEMS.register(
            "grappling_hook",
            () -> new GrapplingHookItem(new Item.Properties().stacksTo(1))
    );

    /**
     * Built with ShadowBladeItem's no-argument constructor, so its properties come from that
     * class.
     */
    public static final DeferredItem<Item> SHADOW_BLADE =
            ITEMS.register("shadow_blade", ShadowBladeItem::new);

    /**
     * The only BlockItem here. Its id hoockblock matches the block's, and ModBlock gives that
     * block no item.
     */
    public static final DeferredItem<Item> HOOCK_BLOCK_ITEM = ITEMS.register(
            "hoockblock",
            () -> new BlockItem(ModBlock.HOOCK_BLOCK.get(), new Item.Properties())
    );

    public static final DeferredItem<Item> CHALK = ITEMS.register(
            "chalk",
            () -> new ChalkItem(new Item.Properties().stacksTo(1))
    );

    public static final DeferredItem<Item> MAGICAL_CHALK = ITEMS.register(
            "magic_chalk",
            () -> new MagicalChalkItem(new Item.Properties().stacksTo(1))
    );

    /**
     * The four build wands differ only in the number given to BuilderWandItem: 9, 81, 125 or 225.
     * With default properties they stack to 64.
     */
    public static final DeferredItem<Item> Titane_BuildWand = ITEMS.register(
            "titane_buildwand",
            () -> new BuilderWandItem(81, new Item.Properties())
    );
    public static final DeferredItem<Item> Amethyst_BuildWand = ITEMS.register(
            "amethyst_buildwand",
            () -> new BuilderWandItem(9, new Item.Properties())
    );
    public static final DeferredItem<Item> Paladium_BuildWand = ITEMS.register(
            "paladium_buildwand",
            () -> new BuilderWandItem(125, new Item.Properties())
    );
    public static final DeferredItem<Item> Endium_BuildWand = ITEMS.register(
            "endium_buildwand",
            () -> new BuilderWandItem(225, new Item.Properties())
    );

    /**
     * The planter number is not the level in the name: lvl4 gets 7 and lvl5 gets 6, while lvl1 to
     * lvl3 get 1 to 3.
     */
    public static final DeferredItem<Item> Amethyst_SeedsPlanter = ITEMS.register(
            "seedplanter_lvl1",
            () -> new SeedsPlanter(1, new Item.Properties())
    );
    public static final DeferredItem<Item> Titane_SeedsPlanter = ITEMS.register(
            "seedplanter_lvl2",
            () -> new SeedsPlanter(2, new Item.Properties())
    );
    public static final DeferredItem<Item> Paladium_SeedsPlanter = ITEMS.register(
            "seedplanter_lvl3",
            () -> new SeedsPlanter(3, new Item.Properties())
    );
    public static final DeferredItem<Item> Endium_SeedsPlanter = ITEMS.register(
            "seedplanter_lvl4",
            () -> new SeedsPlanter(7, new Item.Properties())
    );
    public static final DeferredItem<Item> Paladium_Green_SeedsPlanter = ITEMS.register(
            "seedplanter_lvl5",
            () -> new SeedsPlanter(6, new Item.Properties())
    );

    /**
     * Attaches ITEMS to the mod bus; ModBlock.register attaches the spike items separately.
     */
    public static void register(IEventBus modEventBus)
    {
        ITEMS.register(modEventBus);
    }


}
