// Stand-in for Minecraft's CreativeModeInventoryScreen: opening it builds every tab's contents; each tab is drawn with its items.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends Screen {
    public CreativeModeInventoryScreen() {
        super(Component.empty());
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) tab.buildContents();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int y = 0;
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            // Every tab is drawn at once; Minecraft's screen shows only the selected tab's items.
            graphics.drawString(font, tab.getDisplayName(), 0, y += 18, 0x404040);
            for (ItemStack stack : tab.getDisplayItems()) graphics.renderItem(stack, 0, y += 18);
        }
        super.render(graphics, mouseX, mouseY, partialTick);
    }
}
