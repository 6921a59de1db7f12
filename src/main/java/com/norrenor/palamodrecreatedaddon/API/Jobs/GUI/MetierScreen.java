/*
 * Shared base for the job screens. Each subclass passes a job key, which selects the level, XP and
 * unlock list that JobUtils returns, and supplies pressClose for the close button. renderBg draws
 * the panel and XP bar and renderLabels draws the texts, both reading the player's job data on
 * every frame. init places the close button, and Escape closes the container.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.GUI;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.JobData;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.JobUtils;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Menu.JobsMenu;
import com.norrenor.palamodrecreatedaddon.init.ModScreens;

import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

/**
 * One job's screen: its level, its XP bar, the crafts its levels unlock, and a close button.
 */
public abstract class MetierScreen<T extends JobsMenu> extends AbstractContainerScreen<T> implements ModScreens.ScreenAccessor {
	private static final ResourceLocation texture = ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metier.png");
	private final String metier;
	/**
	 * Block position copied from the menu; the subclasses send it in their button messages.
	 */
	protected final int x, y, z;
	protected final Player entity;

	protected MetierScreen(T container, Inventory inventory, Component text, String metier) {
		super(container, inventory, text);
		this.metier = metier;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// Matches the texture size used in renderBg, which draws the panel 1:1.
		this.imageWidth = 176;
		this.imageHeight = 166;
	}

	/**
	 * Sends the screen's button message for the close button (id 0) and runs it locally too, as
	 * the jobs screen does.
	 */
	protected abstract void pressClose();

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// The tooltip is drawn after everything else so it appears on top.
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		guiGraphics.blit(texture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
		guiGraphics.blit(ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metiercounter_empty.png"),
				this.leftPos + 11, this.topPos + 40, 0, 0, 150, 10, 150, 10);

		int level = JobUtils.getLevel(entity, metier).orElse(0);
		int xp = JobUtils.getXP(entity, metier).orElse(0);
		// Same bar as the jobs screen: the XP gained since the current level's threshold, over
		// the XP between this level and the next.
		int previousLevelXP = JobData.getTotalXPForLevel(level);
		int nextLevelXP = JobData.getTotalXPForLevel(level + 1);
		// Both checks guard the division. With a level threshold of 100, a next threshold of 300
		// and 200 XP, the bar is (200 - 100) / (300 - 100) * 150 = 75 pixels, capped at 150.
		if (xp > 0 && nextLevelXP > previousLevelXP) {
			int barWidth = Math.min(150, (int) ((float) (xp - previousLevelXP) / (nextLevelXP - previousLevelXP) * 150f));
			// The source width is barWidth out of 150, so the filled texture is cropped from the
			// left instead of stretched.
			guiGraphics.blit(ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metiercounter_pleine.png"),
					this.leftPos + 11, this.topPos + 40, 0, 0, barWidth, 10, 150, 10);
		}
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		int level = JobUtils.getLevel(entity, metier).orElse(0);
		int xp = JobUtils.getXP(entity, metier).orElse(0);
		guiGraphics.drawString(this.font, this.title.getString() + " - Niveau " + level, 11, 10, -12829636, false);
		// The figure after the slash is the total XP needed for the next level, not the XP left to
		// gain.
		guiGraphics.drawString(this.font, "XP : " + xp + " / " + JobData.getTotalXPForLevel(level + 1), 11, 26, -12829636, false);
		guiGraphics.drawString(this.font, "Déblocages :", 11, 60, -12829636, false);
		int line = 72;
		// One line per unlocked item, 10 pixels apart starting at y 72, in the map's iteration
		// order.
		for (Map.Entry<Item, Integer> unlock : JobUtils.getUnlocksForJob(metier).entrySet()) {
			guiGraphics.drawString(this.font, unlock.getKey().getDefaultInstance().getHoverName().getString() + " : niveau " + unlock.getValue(), 11, line, -12829636, false);
			line += 10;
		}
	}

	@Override
	public boolean keyPressed(int key, int scanCode, int modifiers) {
		// 256 is GLFW's Escape key. Closing through the player also closes the container on the
		// server, and returning true stops the default handling.
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		return super.keyPressed(key, scanCode, modifiers);
	}

	@Override
	public void init() {
		super.init();
		// Placed at the top right of the panel; the first sprite shows normally and the second
		// when the button is focused or hovered.
		this.addRenderableWidget(new ImageButton(this.leftPos + 150, this.topPos + 6, 20, 20,
				new WidgetSprites(
						ResourceLocation.parse("palamodrecreatedaddon:textures/screens/close_off.png"),
						ResourceLocation.parse("palamodrecreatedaddon:textures/screens/close_on.png")),
				e -> pressClose()));
	}
}
