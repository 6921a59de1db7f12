/*
 * Runs on the client during RegisterMenuScreensEvent on the mod bus, binding each menu type from
 * ModMenus to a constructor for its screen. When a menu of that type opens, the client uses this
 * binding to build the matching screen. ScreenAccessor is the hook
 * MenuAccessor.sendMenuStateUpdate uses to push client-side state changes into the currently open
 * screen.
 */
package com.norrenor.palamodrecreatedaddon.init;

import com.norrenor.palamodrecreatedaddon.API.Jobs.GUI.JobsScreen;
import com.norrenor.palamodrecreatedaddon.API.Jobs.GUI.MetierAlchemisteScreen;
import com.norrenor.palamodrecreatedaddon.API.Jobs.GUI.MetierFarmerGuiScreen;
import com.norrenor.palamodrecreatedaddon.API.Jobs.GUI.MetierHunterGUIScreen;
import com.norrenor.palamodrecreatedaddon.API.Jobs.GUI.MetierMineurScreen;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.ScreenGui.MarketAchatScreen;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.ScreenGui.MarketVendreScreen;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.ScreenGui.PlayermarketScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ModScreens {

    /**
     * Screens implementing this receive the same element type codes as MenuAccessor (0 string, 1
     * boolean, 2 number), with elementState passed as the raw object rather than the packet
     * fields.
     */
    public interface ScreenAccessor {
        void updateMenuState(int elementType, String name, Object elementState);
    }

    @SubscribeEvent
    public static void clientLoad(RegisterMenuScreensEvent event) {
        // Each holder is paired with the screen built for its own menu class, since register
        // requires the screen factory's menu type to match the MenuType's generic.
        event.register(ModMenus.JOBS.get(), (menu, inventory, title) -> new JobsScreen(menu, inventory, title));
        event.register(ModMenus.METIER_MINEUR.get(), (menu, inventory, title) -> new MetierMineurScreen(menu, inventory, title));
        event.register(ModMenus.METIER_ALCHEMISTE.get(), (menu, inventory, title) -> new MetierAlchemisteScreen(menu, inventory, title));
        event.register(ModMenus.METIER_FARMER_GUI.get(), (menu, inventory, title) -> new MetierFarmerGuiScreen(menu, inventory, title));
        event.register(ModMenus.METIER_HUNTER_GUI.get(), (menu, inventory, title) -> new MetierHunterGUIScreen(menu, inventory, title));
        event.register(ModMenus.PLAYERMARKET.get(), (menu, inventory, title) -> new PlayermarketScreen(menu, inventory, title));
        event.register(ModMenus.MARKET_VENDRE.get(), (menu, inventory, title) -> new MarketVendreScreen(menu, inventory, title));
        event.register(ModMenus.MARKET_ACHAT.get(), (menu, inventory, title) -> new MarketAchatScreen(menu, inventory, title));
    }
}
