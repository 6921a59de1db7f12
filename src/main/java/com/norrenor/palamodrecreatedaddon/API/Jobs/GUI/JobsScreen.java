/*
 * Shows a player's four jobs in a container screen: a background panel, a logo, one XP progress
 * bar and level label per job, and five image buttons. The constructor copies the menu's world,
 * position and player and fixes the panel size. Then init() places the buttons from
 * leftPos/topPos, which the base class derives from that size. Each frame renderBg draws the
 * images and bars and renderLabels draws the text, both reading the client player's job data
 * through JobUtils and JobData. Each button click both sends a JobsButtonMessage with its id (0 to
 * 4) to the server and runs the same handler locally.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.GUI;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.JobData;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.JobUtils;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Menu.JobsMenu;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.JobsButtonMessage;
import com.norrenor.palamodrecreatedaddon.init.ModScreens;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class JobsScreen extends AbstractContainerScreen<JobsMenu> implements ModScreens.ScreenAccessor {
	/**
	 * Copied once from the menu in the constructor; the x, y and z values are passed unchanged in
	 * every button message.
	 */
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	private boolean menuStateUpdateActive = false;
	private ImageButton imagebutton_metier_miner;
	private ImageButton imagebutton_metier_hunter;
	private ImageButton imagebutton_metier_farmer;
	private ImageButton imagebutton_metier_alchemist;
	private ImageButton imagebutton_close_off;

	public JobsScreen(JobsMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// Set before init() runs, because the base class centres the panel from
		// imageWidth/imageHeight to get leftPos/topPos, and every blit and button position below
		// is offset from those.
		this.imageWidth = 273;
		this.imageHeight = 177;
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
		menuStateUpdateActive = true;
		menuStateUpdateActive = false;
	}

	/**
	 * Parsed once and shared by all instances; it is drawn at its full 273x177 size.
	 */
	private static final ResourceLocation texture = ResourceLocation
			.parse("palamodrecreatedaddon:textures/screens/jobs.png");

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// The base render draws the background, widgets and labels; the tooltip is drawn last so
		// it appears above them.
		super.render(guiGraphics, mouseX, mouseY, partialTicks);

		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
		// Resets any leftover tint and turns on blending so transparent pixels in the PNGs let the
		// panel show through; blending is turned off again at the end of renderBg.
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		guiGraphics.blit(texture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth,
				this.imageHeight);

		// === Logo Métier ===
		Player player = Minecraft.getInstance().player;

		// Drawn 23 pixels above topPos, so the logo sticks out over the top edge of the panel.
		guiGraphics.blit(
				ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metierlogo.png"),
				this.leftPos + 56, this.topPos - 23,
				0, 0,
				150, 50,
				150, 50 // Taille image
		);

		// === Barre miner ===
		guiGraphics.blit(
				ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metiercounter_empty.png"),
				this.leftPos + 11, this.topPos + 109,
				0, 0,
				50, 10,
				50, 10 // Taille image
		);

		// Remplir la barre selon XP miner
		if (player != null) {
			// A missing job value counts as 0, which makes the check below skip the fill and
			// leaves only the empty bar.
			int currentXP = JobUtils.getXP(player, "mineur").orElse(0);
			int level = JobUtils.getLevel(player, "mineur").orElse(0);
			int maxXP = JobUtils.getXPRequired(player, "mineur").orElse(0);

			// maxXP is used only as this gate; the fill itself comes from the cumulative level
			// thresholds.
			if (maxXP > 0 && currentXP > 0) {
				// Both thresholds come from the same cumulative table:
				// getTotalXPForLevel(level) is taken as the XP at which the current level
				// began, and level + 1 as where it ends. Shifting either index moves every bar by
				// a whole level.
				int previousLevelXP = JobData.getTotalXPForLevel(level);
				int nextLevelXP = JobData.getTotalXPForLevel(level + 1);

				// Both values are offsets within the current level, so the bar restarts from empty
				// at each level-up.
				int xpThisLevel = currentXP - previousLevelXP;
				int xpNeededThisLevel = nextLevelXP - previousLevelXP;

				// Worked example: previousLevelXP 100, nextLevelXP 250, currentXP 175 gives
				// xpThisLevel 75 and xpNeededThisLevel 150, so 75 / 150 * 50 = 25 pixels; the
				// float cast keeps the fraction from truncating to 0 before it is scaled.
				int barWidth = (int) ((float) xpThisLevel / xpNeededThisLevel * 50f);
				// Caps the fill at the 50-pixel bar width when the XP is beyond the next
				// threshold.
				barWidth = Math.min(barWidth, 50);

				// The texture size is still given as 50x10 while only barWidth columns are drawn,
				// so the full texture is cropped from the left rather than squeezed.
				guiGraphics.blit(
						ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metiercounter_pleine.png"),
						this.leftPos + 11, this.topPos + 109,
						0, 0,
						barWidth, 10,
						50, 10);
			}
		}

		// === Barre hunter ===
		guiGraphics.blit(
				ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metiercounter_empty.png"),
				this.leftPos + 76, this.topPos + 109,
				0, 0,
				50, 10,
				50, 10 // Taille image
		);

		// Remplir la barre selon XP hunter
		if (player != null) {
			int currentXP = JobUtils.getXP(player, "chasseur").orElse(0);
			int level = JobUtils.getLevel(player, "chasseur").orElse(0);
			int maxXP = JobUtils.getXPRequired(player, "chasseur").orElse(0);

			// Same fill calculation as the miner bar, shifted 65 pixels right and reading the
			// chasseur job.
			if (maxXP > 0 && currentXP > 0) {
				int previousLevelXP = JobData.getTotalXPForLevel(level);
				int nextLevelXP = JobData.getTotalXPForLevel(level + 1);

				int xpThisLevel = currentXP - previousLevelXP;
				int xpNeededThisLevel = nextLevelXP - previousLevelXP;

				int barWidth = (int) ((float) xpThisLevel / xpNeededThisLevel * 50f);
				barWidth = Math.min(barWidth, 50);

				guiGraphics.blit(
						ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metiercounter_pleine.png"),
						this.leftPos + 76, this.topPos + 109,
						0, 0,
						barWidth, 10,
						50, 10);
			}
		}

		// === Barre farmer ===
		guiGraphics.blit(
				ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metiercounter_empty.png"),
				this.leftPos + 139, this.topPos + 109,
				0, 0,
				50, 10,
				50, 10 // Taille image
		);

		// Remplir la barre selon XP farmer
		if (player != null) {
			int currentXP = JobUtils.getXP(player, "fermier").orElse(0);
			int level = JobUtils.getLevel(player, "fermier").orElse(0);
			int maxXP = JobUtils.getXPRequired(player, "fermier").orElse(0);

			// Same fill calculation, for the fermier job at x offset 139.
			if (maxXP > 0 && currentXP > 0) {
				int previousLevelXP = JobData.getTotalXPForLevel(level);
				int nextLevelXP = JobData.getTotalXPForLevel(level + 1);

				int xpThisLevel = currentXP - previousLevelXP;
				int xpNeededThisLevel = nextLevelXP - previousLevelXP;

				int barWidth = (int) ((float) xpThisLevel / xpNeededThisLevel * 50f);
				barWidth = Math.min(barWidth, 50);

				guiGraphics.blit(
						ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metiercounter_pleine.png"),
						this.leftPos + 139, this.topPos + 109,
						0, 0,
						barWidth, 10,
						50, 10);
			}
		}

		// === Barre alchimist ===
		guiGraphics.blit(
				ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metiercounter_empty.png"),
				this.leftPos + 203, this.topPos + 109,
				0, 0,
				50, 10,
				50, 10 // Taille image
		);

		// Remplir la barre selon XP alchimist
		if (player != null) {
			int currentXP = JobUtils.getXP(player, "alchimiste").orElse(0);
			int level = JobUtils.getLevel(player, "alchimiste").orElse(0);
			int maxXP = JobUtils.getXPRequired(player, "alchimiste").orElse(0);

			// Same fill calculation, for the alchimiste job at x offset 203.
			if (maxXP > 0 && currentXP > 0) {
				int previousLevelXP = JobData.getTotalXPForLevel(level);
				int nextLevelXP = JobData.getTotalXPForLevel(level + 1);

				int xpThisLevel = currentXP - previousLevelXP;
				int xpNeededThisLevel = nextLevelXP - previousLevelXP;

				int barWidth = (int) ((float) xpThisLevel / xpNeededThisLevel * 50f);
				barWidth = Math.min(barWidth, 50);

				guiGraphics.blit(
						ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metiercounter_pleine.png"),
						this.leftPos + 203, this.topPos + 109,
						0, 0,
						barWidth, 10,
						50, 10);
			}
		}

		RenderSystem.disableBlend();
	}

	@Override
	public boolean keyPressed(int key, int scanCode, int modifiers) {
		// 256 is the GLFW Escape key code; the container is closed directly and true is returned,
		// so the base handler never sees this key.
		if (key == 256) {
			this.minecraft.player.closeContainer();
			return true;
		}
		return super.keyPressed(key, scanCode, modifiers);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		Player player = Minecraft.getInstance().player;
		String playerName = player.getName().getString();
		// Coordinates here are relative to the panel's top-left corner, because the container
		// screen translates to leftPos/topPos before calling renderLabels.
		guiGraphics.drawString(this.font,
				Component.translatable("gui.palamodrecreatedaddon.jobs.label_jobs", playerName),
				50, 19, -154, false);
		int xpMiner = JobUtils.getXP(player, "mineur").orElse(0);
		int levelMiner = JobUtils.getLevel(player, "mineur").orElse(0);

		int levelFarmer = JobUtils.getLevel(player, "fermier").orElse(0);
		int levelHunter = JobUtils.getLevel(player, "chasseur").orElse(0);
		int levelAlchimist = JobUtils.getLevel(player, "alchimiste").orElse(0);

		int xpNeeded = JobUtils.getXPNeededForNextLevel(player, "mineur").orElse(0);
		// Niveau de chaque métier (texte, x, y, couleur, ombre)
		guiGraphics.drawString(this.font,
				Component.translatable("gui.palamodrecreatedaddon.jobs.label_0100", levelMiner),
				22, 110, -1, false);
		guiGraphics.drawString(this.font,
				Component.translatable("gui.palamodrecreatedaddon.jobs.label_0100hunter", levelHunter),
				88, 110, -1, false);
		guiGraphics.drawString(this.font,
				Component.translatable("gui.palamodrecreatedaddon.jobs.label_0100farmer", levelFarmer),
				154, 110, -1, false);
		guiGraphics.drawString(this.font,
				Component.translatable("gui.palamodrecreatedaddon.jobs.label_0100alchemist", levelAlchimist),
				215, 110, -1, false);
	}

	@Override
	public void init() {
		super.init();
		// The buttons are rebuilt on each init call, including window resizes, so their positions
		// follow the newly centred panel.
		this.imagebutton_metier_miner = new ImageButton(this.leftPos + 6, this.topPos + 67, 60, 40,
				new WidgetSprites(
						ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metier_miner.png"),
						ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metier_miner_boutton.png")),

				e -> {
					int x = this.x;
					int y = this.y;
					// The same id goes to the server packet and to the local call, so the handler
					// runs on both sides; the ids 0 to 3 follow the column order miner, hunter,
					// farmer, alchemist.
					PacketDistributor.sendToServer(new JobsButtonMessage(0, x, y, z));
					JobsButtonMessage.handleButtonAction(entity, 0, x, y, z);
				}) {
			@Override
			public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
				// Chooses the second texture when the button is hovered or focused and draws the
				// whole image stretched to the 60x40 button, instead of using the default sprite
				// rendering.
				guiGraphics.blit(this.sprites.get(this.isActive(), this.isHoveredOrFocused()), this.getX(), this.getY(),
						0, 0, this.width, this.height, this.width, this.height);
			}
		};
		// Registering the widget makes the screen both draw it and send it mouse input.
		this.addRenderableWidget(this.imagebutton_metier_miner);
		this.imagebutton_metier_hunter = new ImageButton(this.leftPos + 68, this.topPos + 66, 60, 40,
				new WidgetSprites(
						ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metier_hunter.png"),
						ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metier_hunter_boutton.png")),

				e -> {
					int x = this.x;
					int y = this.y;
					PacketDistributor.sendToServer(new JobsButtonMessage(1, x, y, z));
					JobsButtonMessage.handleButtonAction(entity, 1, x, y, z);
				}) {
			@Override
			public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
				guiGraphics.blit(this.sprites.get(this.isActive(), this.isHoveredOrFocused()), this.getX(), this.getY(),
						0, 0, this.width, this.height, this.width, this.height);
			}
		};
		this.addRenderableWidget(this.imagebutton_metier_hunter);
		this.imagebutton_metier_farmer = new ImageButton(this.leftPos + 134, this.topPos + 68, 60, 40,
				new WidgetSprites(
						ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metier_farmer.png"),
						ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metier_farmer_boutton.png")),

				e -> {
					int x = this.x;
					int y = this.y;
					PacketDistributor.sendToServer(new JobsButtonMessage(2, x, y, z));
					JobsButtonMessage.handleButtonAction(entity, 2, x, y, z);
				}) {
			@Override
			public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
				guiGraphics.blit(this.sprites.get(this.isActive(), this.isHoveredOrFocused()), this.getX(), this.getY(),
						0, 0, this.width, this.height, this.width, this.height);
			}
		};
		this.addRenderableWidget(this.imagebutton_metier_farmer);
		this.imagebutton_metier_alchemist = new ImageButton(this.leftPos + 198, this.topPos + 66, 60, 40,
				new WidgetSprites(
						ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metier_alchemist.png"),
						ResourceLocation.parse("palamodrecreatedaddon:textures/screens/metier_alchemist_boutton.png")),

				e -> {
					int x = this.x;
					int y = this.y;
					PacketDistributor.sendToServer(new JobsButtonMessage(3, x, y, z));
					JobsButtonMessage.handleButtonAction(entity, 3, x, y, z);
				}) {
			@Override
			public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
				guiGraphics.blit(this.sprites.get(this.isActive(), this.isHoveredOrFocused()), this.getX(), this.getY(),
						0, 0, this.width, this.height, this.width, this.height);
			}
		};
		this.addRenderableWidget(this.imagebutton_metier_alchemist);

		// The close button uses id 4 and goes through the same message path, unlike the Escape
		// key, which only closes the container on the client.
		this.imagebutton_close_off = new ImageButton(this.leftPos + 246, this.topPos + 6, 20, 20,
				new WidgetSprites(
						ResourceLocation.parse("palamodrecreatedaddon:textures/screens/close_off.png"),
						ResourceLocation.parse("palamodrecreatedaddon:textures/screens/close_on.png")),

				e -> {
					int x = this.x;
					int y = this.y;
					PacketDistributor.sendToServer(new JobsButtonMessage(4, x, y, z));
					JobsButtonMessage.handleButtonAction(entity, 4, x, y, z);
				}) {
			@Override
			public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
				// Same whole-image drawing as the job buttons, at 20x20, switching between the off
				// and on textures.
				guiGraphics.blit(this.sprites.get(this.isActive(), this.isHoveredOrFocused()), this.getX(), this.getY(),
						0, 0, this.width, this.height, this.width, this.height);
			}
		};
		this.addRenderableWidget(this.imagebutton_close_off);
	}
}
