/*
 * Registers the mod's menu types in a deferred registry under the "palamodrecreatedaddon"
 * namespace and defines MenuAccessor, a mixin-style interface that menus implement to keep a
 * shared key-value state in step between client and server. Each state entry is keyed as
 * "elementType:name". sendMenuStateUpdate writes the entry locally and then sends a
 * MenuStateUpdateMessage to the other side, while getMenuState reads an entry back with a
 * fallback. The holders resolve only once REGISTRY has been registered with the mod event bus.
 */
package com.norrenor.palamodrecreatedaddon.init;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Menu.JobsMenu;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Menu.MetierAlchemisteMenu;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Menu.MetierFarmerGuiMenu;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Menu.MetierHunterGUIMenu;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Menu.MetierMineurMenu;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.MSG.MenuStateUpdateMessage;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui.MarketAchatMenu;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui.MarketVendreMenu;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui.PlayermarketMenu;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(Registries.MENU, "palamodrecreatedaddon");
    /**
     * IMenuTypeExtension.create builds a MenuType whose client-side factory also receives the
     * extra buffer written when the menu is opened, so each menu constructor here takes that
     * buffer.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<JobsMenu>> JOBS = REGISTRY.register("jobs", () -> IMenuTypeExtension.create(JobsMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<MetierMineurMenu>> METIER_MINEUR = REGISTRY.register("metier_mineur", () -> IMenuTypeExtension.create(MetierMineurMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<MetierAlchemisteMenu>> METIER_ALCHEMISTE = REGISTRY.register("metier_alchemiste", () -> IMenuTypeExtension.create(MetierAlchemisteMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<MetierFarmerGuiMenu>> METIER_FARMER_GUI = REGISTRY.register("metier_farmer_gui", () -> IMenuTypeExtension.create(MetierFarmerGuiMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<MetierHunterGUIMenu>> METIER_HUNTER_GUI = REGISTRY.register("metier_hunter_gui", () -> IMenuTypeExtension.create(MetierHunterGUIMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<PlayermarketMenu>> PLAYERMARKET = REGISTRY.register("playermarket", () -> IMenuTypeExtension.create(PlayermarketMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<MarketVendreMenu>> MARKET_VENDRE = REGISTRY.register("market_vendre", () -> IMenuTypeExtension.create(MarketVendreMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<MarketAchatMenu>> MARKET_ACHAT = REGISTRY.register("market_achat", () -> IMenuTypeExtension.create(MarketAchatMenu::new));
    /**
     * Implementers own both maps; the default methods only read and write getMenuState(), never
     * getSlots().
     */
    public interface MenuAccessor {
        Map<String, Object> getMenuState();
        Map<Integer, Slot> getSlots();

        /**
         * The map always keeps the raw elementState, but the packet carries only the field
         * matching elementType: 0 for String, 1 for Boolean, 2 for any Number. For example, type 2
         * with Integer 5 sends numberValue 5.0. A mismatched pair, such as type 1 with a String,
         * sends the defaults "", false and 0.0.
         */
        default void sendMenuStateUpdate(Player player, int elementType, String name, Object elementState, boolean needClientUpdate) {
            getMenuState().put(elementType + ":" + name, elementState);

            String stringValue = "";
            boolean boolValue = false;
            double numberValue = 0.0;

            if (elementType == 0 && elementState instanceof String stringVal) {
                stringValue = stringVal;
            } else if (elementType == 1 && elementState instanceof Boolean boolVal) {
                boolValue = boolVal;
            } else if (elementType == 2 && elementState instanceof Number numberVal) {
                numberValue = numberVal.doubleValue();
            }

            MenuStateUpdateMessage packet = new MenuStateUpdateMessage(elementType, name, stringValue, boolValue, numberValue);

            // On the server the packet goes to that player. On the client, the open screen may be
            // updated first and then the server is told. A player that is neither a ServerPlayer
            // nor on the client side gets only the local map change.
            if (player instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, packet);
            } else if (player.level().isClientSide) {
                // needClientUpdate lets the caller skip the screen refresh, for example when the
                // change came from that screen itself.
                if (Minecraft.getInstance().screen instanceof ModScreens.ScreenAccessor screenAccessor && needClientUpdate) {
                    screenAccessor.updateMenuState(elementType, name, elementState);
                }
                PacketDistributor.sendToServer(packet);
            }
        }

        @SuppressWarnings("unchecked")
        default <T> T getMenuState(int elementType, String name, T defaultValue) {
            try {
                Object value = getMenuState().getOrDefault(elementType + ":" + name, defaultValue);
                return (T) value;
            } catch (ClassCastException e) {
                return defaultValue;
            }
        }
    }

}
