/*
 * Adds two image buttons to the left edge of the player inventory screen on the client. Clicking a
 * button sends an OpenInventoryExtraMenuPayload naming the market or jobs menu, and the server
 * decides what to open. Both buttons are positioned from getGuiLeft and getGuiTop each time the
 * screen initialises, so they follow the panel's current place.
 */
package com.norrenor.palamodrecreatedaddon.Event.InventoryTricks;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "palamodrecreatedaddon", value = Dist.CLIENT)
public final class InventoryExtraButtons {
	private static final WidgetSprites MARKET_SPRITES = new WidgetSprites(
			ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "textures/screens/marketbouton_on.png"),
			ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "textures/screens/marketbouton_off.png"));
	private static final WidgetSprites JOBS_SPRITES = new WidgetSprites(
			ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "textures/screens/metierbouton_on.png"),
			ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "textures/screens/metierbouton_off.png"));

	private InventoryExtraButtons() {
	}

	@SubscribeEvent
	public static void onScreenInit(ScreenEvent.Init.Post event) {
		// Other screens, including the creative inventory, are left unchanged.
		if (!(event.getScreen() instanceof InventoryScreen screen))
			return;

		int left = screen.getGuiLeft();
		int top = screen.getGuiTop();

		// Market button: image button left of the inventory, at its top
		var marketButton = new ImageButton(left - 82, top + 8, 82, 20, MARKET_SPRITES,
				b -> PacketDistributor.sendToServer(new OpenInventoryExtraMenuPayload(OpenInventoryExtraMenuPayload.MARKET))) {
			@Override
			public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
				// Draws the chosen texture as one whole image stretched to the button's 82x20 size
				// rather than through the sprite atlas. The texture is picked from the active and
				// hover/focus state.
				guiGraphics.blit(this.sprites.get(this.isActive(), this.isHoveredOrFocused()),
						this.getX(), this.getY(), 0.0F, 0.0F, this.width, this.height, this.width, this.height);
			}
		};
		marketButton.setTooltip(null);

		// Jobs button: image button left of the inventory, below the market button
		var jobsButton = new ImageButton(left - 82, top + 33, 82, 20, JOBS_SPRITES,
				b -> PacketDistributor.sendToServer(new OpenInventoryExtraMenuPayload(OpenInventoryExtraMenuPayload.JOBS))) {
			@Override
			public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
				guiGraphics.blit(this.sprites.get(this.isActive(), this.isHoveredOrFocused()),
						this.getX(), this.getY(), 0.0F, 0.0F, this.width, this.height, this.width, this.height);
			}
		};
		jobsButton.setTooltip(null);

		// addListener registers each button on the screen, so it is both drawn and receives
		// clicks.
		event.addListener(marketButton);
		event.addListener(jobsButton);
	}
}
