package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.ScreenGui;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui.MarketVendreMenu;
import com.norrenor.palamodrecreatedaddon.init.ModScreens;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Sell screen: the stack put in the sell slot goes up for sale at the unit price typed in the
 * price box; the labels show the total, the taxes and what the seller gets.
 */
public class MarketVendreScreen extends AbstractContainerScreen<MarketVendreMenu> implements ModScreens.ScreenAccessor {
	private static final ResourceLocation texture = ResourceLocation.parse("palamodrecreatedaddon:textures/screens/market_vendre.png");
	private EditBox prix;
	private Button buttonVendre;

	public MarketVendreScreen(MarketVendreMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		// renderBg passes these as the texture size too, so the image is drawn 1:1 at 226 by 195.
		this.imageWidth = 226;
		this.imageHeight = 195;
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
		// Only a String for element type 0 named "prix" is applied; before init the box is null,
		// so the update is dropped.
		if (elementType == 0 && "prix".equals(name) && elementState instanceof String value && prix != null) {
			prix.setValue(value);
		}
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		// Drawn after super.render so tooltips appear above the slots and widgets.
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		guiGraphics.blit(texture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
		RenderSystem.disableBlend();
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		// The menu keeps these totals in step with the sell slot and the price.
		guiGraphics.drawString(this.font, "Prix unitaire :", 13, 20, 3815994, false);
		// Until the menu puts a value, get returns null and the label reads "Total: null$"; the
		// same holds for taxes and net.
		guiGraphics.drawString(this.font, "Total: " + this.menu.getMenuState().get("total") + "$", 13, 51, 3815994, false);
		guiGraphics.drawString(this.font, "Taxes: " + this.menu.getMenuState().get("taxes") + "$", 13, 63, 3815994, false);
		guiGraphics.drawString(this.font, "Net: " + this.menu.getMenuState().get("net") + "$", 115, 63, 3815994, false);
	}

	@Override
	public void init() {
		super.init();

		// Placed relative to leftPos and topPos, which init recomputes, so the box follows the
		// centred background.
		prix = new EditBox(this.font, this.leftPos + 90, this.topPos + 16, 80, 18, Component.literal("Prix"));
		// At most 9 characters can be typed.
		prix.setMaxLength(9);
		// The typed text is the menu's "prix" state, which the totals and the sell request read.
		prix.setResponder(value -> {
			this.menu.getMenuState().put("prix", value);
			// The totals are recomputed on every keystroke, after the new text is stored.
			this.menu.updateComputedValues();
		});
		this.addRenderableWidget(prix);

		// The request goes through the menu, which holds the current "prix" state.
		buttonVendre = Button.builder(Component.literal("Vendre"), e -> this.menu.sendSellRequest())
				.bounds(this.leftPos + 150, this.topPos + 78, 60, 20).build();
		this.addRenderableWidget(buttonVendre);
	}
}
