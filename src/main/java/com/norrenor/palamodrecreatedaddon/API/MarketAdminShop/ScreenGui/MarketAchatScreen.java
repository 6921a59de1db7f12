/*
 * Client screen for buying one market listing, drawn over a fixed background. Each frame it reads
 * the unit price and tax rate from the custom data of the item in menu slot 0. It combines them
 * with the menu's quantity to show the price, taxes, total and quantity. Six buttons change the
 * quantity through the menu's addQuantityClient by 1, 10 or 30 either way. A back button closes
 * the container and sends the market command.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.ScreenGui;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui.MarketAchatMenu;
import com.norrenor.palamodrecreatedaddon.init.ModScreens;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MarketAchatScreen extends AbstractContainerScreen<MarketAchatMenu> implements ModScreens.ScreenAccessor {
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	private Button buttonMinus1;
	private Button buttonMinus10;
	private Button buttonMinus30;
	private Button buttonPlus1;
private Button buttonPlus10;
private Button buttonPlus30;

    private Button buttonBack;
/**
 * The 226 by 195 size must match the texture, because renderBg blits it using these same numbers
 * as both the drawn size and the texture size.
 */
public MarketAchatScreen(MarketAchatMenu container, Inventory inventory, Component text) {
    super(container, inventory, text);
    this.world = container.world;
    this.x = container.x;
    this.y = container.y;
    this.z = container.z;
    this.entity = container.entity;
    this.imageWidth = 226;
    this.imageHeight = 195;
}
	/**
	 * Every state update from the menu is ignored, because this screen reads its values directly
	 * while drawing.
	 */
	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
	}
	private static final ResourceLocation texture = ResourceLocation.parse("palamodrecreatedaddon:textures/screens/market_achat.png");
	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// The tooltip is drawn after super.render so it lies above the background, the slots and
		// the labels.
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		// The colour is reset to opaque white and blending is enabled so the texture's
		// transparency shows. Blending is switched off again afterwards so later drawing is not
		// affected.
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		guiGraphics.blit(texture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
		RenderSystem.disableBlend();
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		// Slot 0 holds the item for sale, and its custom data carries the price fields read below.
		ItemStack sold = this.menu.slots.get(0).getItem();

		long unitPrice = 0;
		long taxesPercent = 0;

		if (!sold.isEmpty()) {
			var customData = sold.get(DataComponents.CUSTOM_DATA);
			// Without custom data, or with missing keys, unitPrice and taxesPercent stay 0 and every
			// amount shows as 0.
			if (customData != null) {
				var tag = customData.copyTag();
				unitPrice = tag.getLong("PricePerUnit");
				taxesPercent = tag.getLong("TaxesPercent");
			}
		}

		// Quantities below 1 display as 1, which matches the floor the server handler applies to a
		// purchase request.
		int qty = Math.max(1, this.menu.getQuantity());

		// Worked example: unitPrice 50, qty 3, taxesPercent 10 gives priceTotal 150, taxesTotal
		// 150*10/100 = 15, total 165. Integer division rounds taxes down.
		long priceTotal = unitPrice * qty;
		long taxesTotal = priceTotal * taxesPercent / 100L;
		long total = priceTotal + taxesTotal;

		// These positions are relative to the GUI's top-left corner, because the container screen
		// translates the drawing before calling renderLabels.
		guiGraphics.drawString(this.font, "Prix: " + priceTotal + "$", 58, 35, 3815994, false);
		guiGraphics.drawString(this.font, "Taxes: " + taxesTotal + "$", 13, 51, 3815994, false);
		guiGraphics.drawString(this.font, "Total: " + total + "$", 13, 63, 3815994, false);
		guiGraphics.drawString(this.font, "Qté achat: " + qty, 115, 28, 3815994, false);
	}

	/**
	 * Reads a menu-state value as a long. Numbers are converted and numeric strings are parsed; a
	 * missing key, another type or an unparsable string gives 0.
	 */
	private long getLongState(String key) {
		Object value = this.menu.getMenuState().get(key);
		if (value instanceof Number n) return n.longValue();
		if (value instanceof String s) {
			try {
				return Long.parseLong(s);
			} catch (Exception ignored) {
			}
		}
		return 0L;
	}

	/**
	 * Works like getLongState but returns an int, so a string outside the int range fails to parse
	 * and gives 0.
	 */
	private int getIntState(String key) {
		Object value = this.menu.getMenuState().get(key);
		if (value instanceof Number n) return n.intValue();
		if (value instanceof String s) {
			try {
				return Integer.parseInt(s);
			} catch (Exception ignored) {
			}
		}
		return 0;
	}

	/**
	 * A Boolean is returned as it is, and a string is true only for "true" in any letter case.
	 * Anything else, including a missing key, is false.
	 */
	private boolean getBoolState(String key) {
		Object value = this.menu.getMenuState().get(key);
		if (value instanceof Boolean b) return b;
		if (value instanceof String s) return Boolean.parseBoolean(s);
		return false;
	}

	/**
	 * The widgets are rebuilt on every init, including after a resize, so each bound is computed
	 * from the current leftPos and topPos.
	 */
	@Override
	public void init() {
		super.init();

		buttonPlus1 = Button.builder(Component.literal("+"), e -> {
			// The screen passes only the step, so any clamping of the quantity is left to the
			// menu's addQuantityClient.
			this.menu.addQuantityClient(1);
		}).bounds(this.leftPos + 115, this.topPos + 46, 30, 20).build();
		this.addRenderableWidget(buttonPlus1);

		buttonPlus10 = Button.builder(Component.literal("++"), e -> {
			this.menu.addQuantityClient(10);
		}).bounds(this.leftPos + 145, this.topPos + 46, 35, 20).build();
		this.addRenderableWidget(buttonPlus10);

		buttonPlus30 = Button.builder(Component.literal("+++"), e -> {
			this.menu.addQuantityClient(30);
		}).bounds(this.leftPos + 180, this.topPos + 46, 40, 20).build();
		this.addRenderableWidget(buttonPlus30);

		// The minus row sits 21 pixels below the plus row and reuses its column widths of 30, 35
		// and 40.
		buttonMinus1 = Button.builder(Component.literal("-"), e -> {
			this.menu.addQuantityClient(-1);
		}).bounds(this.leftPos + 115, this.topPos + 67, 30, 20).build();
		this.addRenderableWidget(buttonMinus1);

		buttonMinus10 = Button.builder(Component.literal("--"), e -> {
			this.menu.addQuantityClient(-10);
		}).bounds(this.leftPos + 145, this.topPos + 67, 35, 20).build();
		this.addRenderableWidget(buttonMinus10);

		buttonMinus30 = Button.builder(Component.literal("---"), e -> {
			this.menu.addQuantityClient(-30);
		}).bounds(this.leftPos + 180, this.topPos + 67, 40, 20).build();
		this.addRenderableWidget(buttonMinus30);

		// The container is closed before the market command is sent. Nothing happens when the
		// client or its player is null.
		buttonBack = Button.builder(Component.literal("< Retour"), e -> {
			if (this.minecraft != null && this.minecraft.player != null) {
				this.minecraft.player.closeContainer();
				this.minecraft.player.connection.sendCommand("market");
			}
		}).bounds(this.leftPos - 68, this.topPos + 6, 60, 20).build();
		// This button sits outside the background, 68 pixels to the left of its edge.
		this.addRenderableWidget(buttonBack);
	}
}
