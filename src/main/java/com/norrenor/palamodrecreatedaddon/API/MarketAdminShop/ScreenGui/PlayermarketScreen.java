/*
 * Client screen for browsing the market. It draws a 331 by 205 background with a logo, a search
 * box and buttons that only send requests to the server to sell, scroll or return to the
 * categories. A click on a slot item is read from that item's custom data, where MarketType
 * decides whether a category or a listing request is sent. The same data adds extra tooltip lines.
 * Pressing Enter in the focused box sends its text as a MarketSearchPayload, and the label area
 * shows the selected category taken from the menu's state map.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.ScreenGui;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketBackToCategoriesPayload;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketOpenCategoryPayload;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketOpenListingPayload;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketOpenSellPayload;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketScrollPayload;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui.PlayermarketMenu;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.NetWork.MarketSearchPayload;
import com.norrenor.palamodrecreatedaddon.PalamodRECREATEDADDON;
import com.norrenor.palamodrecreatedaddon.init.ModScreens;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class PlayermarketScreen extends AbstractContainerScreen<PlayermarketMenu> implements ModScreens.ScreenAccessor {

    private final Level world;
    private final int x, y, z;
    private final Player entity;
    /**
     * This is true only while updateMenuState writes into the search box, and it is set back to
     * false afterwards.
     */
    private boolean menuStateUpdateActive = false;

    /**
     * The search box is registered with addWidget rather than as a renderable, so render has to
     * draw it by hand.
     */
    private EditBox NomCategorie;
    private Button button_vendre_item;
    private Button button_scroll_up;
    private Button button_scroll_down;
    private Button button_back_categories;

    public PlayermarketScreen(PlayermarketMenu container, Inventory inventory, Component text) {
        super(container, inventory, text);
        this.world = container.world;
        this.x = container.x;
        this.y = container.y;
        this.z = container.z;
        this.entity = container.entity;
        this.imageWidth = 331;
        this.imageHeight = 205;
    }

    /**
     * Only type-0 string updates named NomCategorie are applied, copying the server's text into
     * the box; all others are ignored.
     */
    @Override
    public void updateMenuState(int elementType, String name, Object elementState) {
        menuStateUpdateActive = true;
        if (elementType == 0 && elementState instanceof String stringState) {
            if (name.equals("NomCategorie")) {
                NomCategorie.setValue(stringState);
            }
        }
        menuStateUpdateActive = false;
    }

    private static final ResourceLocation texture =
            ResourceLocation.parse("palamodrecreatedaddon:textures/gui/market/playermarket.png");
    /**
     * A click on an item whose MarketType is category or listing is consumed and turned into a
     * request. An item with no custom data or with another type falls through to normal slot
     * handling.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (this.hoveredSlot != null && this.hoveredSlot.hasItem()) {
            ItemStack stack = this.hoveredSlot.getItem();
            var customData = stack.get(DataComponents.CUSTOM_DATA);

            if (customData != null) {
                CompoundTag tag = customData.copyTag();
                // CompoundTag.getString returns an empty string for a missing key, so an item
                // without MarketType matches neither branch.
                String marketType = tag.getString("MarketType");

                if ("category".equals(marketType)) {
                    PacketDistributor.sendToServer(new MarketOpenCategoryPayload(
                            tag.getString("MarketCategory")
                    ));
                    return true;
                }

                if ("listing".equals(marketType)) {
                    String listingId = tag.getString("ListingId");
                    System.out.println("CLICK LISTING ID = [" + listingId + "]");

                    // A blank id consumes the click and shows a local chat message instead of
                    // sending a request that names no listing.
                    if (listingId == null || listingId.isBlank()) {
                        if (this.minecraft != null && this.minecraft.player != null) {
                            this.minecraft.player.sendSystemMessage(
                                    Component.literal("§cListingId vide sur l'item du market.")
                            );
                        }
                        return true;
                    }

                    PacketDistributor.sendToServer(new MarketOpenListingPayload(listingId));
                    return true;
                }
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks);

        // The box must be drawn here because addWidget does not render it. Drawing it after super
        // places it over the background.
        NomCategorie.render(guiGraphics, mouseX, mouseY, partialTicks);

        // The tooltip is drawn last so it also covers the search box.
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        guiGraphics.blit(texture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);

        // The logo is drawn over the background at offset 2, 3 at its full 50 by 28 size.
        guiGraphics.blit(
                ResourceLocation.parse("palamodrecreatedaddon:textures/gui/market/adminshoplogo.png"),
                this.leftPos + 2,
                this.topPos + 3,
                0,
                0,
                50,
                28,
                50,
                28
        );

        RenderSystem.disableBlend();
    }

    /**
     * Keys are checked in a fixed order. Key 256 closes the container whatever has focus. After
     * that, a focused box takes the two Enter codes as a search and receives every other key.
     */
    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        PalamodRECREATEDADDON.LOGGER.info("[CLIENT][SEARCH] keyPressed key={} focused={} text='{}'",
                key,
                NomCategorie != null && NomCategorie.isFocused(),
                NomCategorie != null ? NomCategorie.getValue() : "null");

        if (key == 256) {
            this.minecraft.player.closeContainer();
            return true;
        }

        if (NomCategorie != null && NomCategorie.isFocused()) {
            // The box keeps its text after the search is sent.
            if (key == 257 || key == 335) {
                String text = NomCategorie.getValue();
                PalamodRECREATEDADDON.LOGGER.info("[CLIENT][SEARCH] ENTER detecté, envoi payload text='{}'", text);

                PacketDistributor.sendToServer(new MarketSearchPayload(text));
                return true;
            }

            // Returning true whenever the box can take input also consumes keys the box ignores,
            // such as the inventory key, so they cannot close the screen while the player is
            // typing.
            boolean result = NomCategorie.keyPressed(key, scanCode, modifiers) || NomCategorie.canConsumeInput();
            PalamodRECREATEDADDON.LOGGER.info("[CLIENT][SEARCH] keyPressed box result={} text='{}'",
                    result,
                    NomCategorie.getValue());
            return result;
        }

        return super.keyPressed(key, scanCode, modifiers);
    }

    /**
     * resize runs init again, which builds a new box, so the text is saved before the call and
     * written back after it.
     */
    @Override
    public void resize(Minecraft minecraft, int width, int height) {
        String NomCategorieValue = NomCategorie.getValue();
        super.resize(minecraft, width, height);
        NomCategorie.setValue(NomCategorieValue);
    }

	/**
	 * A second tooltip is drawn after the item's own tooltip, but only for items whose custom data
	 * has MarketType category or listing.
	 */
	@Override
	protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    super.renderTooltip(guiGraphics, mouseX, mouseY);

    if (this.hoveredSlot == null) {
        return;
    }

    if (!this.hoveredSlot.hasItem()) {
        return;
    }

    ItemStack stack = this.hoveredSlot.getItem();

    var customData = stack.get(DataComponents.CUSTOM_DATA);
    if (customData == null) {
        return;
    }

    CompoundTag tag = customData.copyTag();
    List<Component> lines = new ArrayList<>();

    String marketType = tag.getString("MarketType");

    // A category gets two blank spacer lines and a listing gets one. getInt gives 0 when the price
    // or the stock is missing.
    if ("category".equals(marketType)) {
        lines.add(Component.literal(""));
        lines.add(Component.literal(""));
        lines.add(Component.literal("Catégorie du market"));
        lines.add(Component.literal("Nom : " + tag.getString("MarketCategory")));
        lines.add(Component.literal("Clique pour ouvrir"));
    } else if ("listing".equals(marketType)) {
        lines.add(Component.literal(""));
        lines.add(Component.literal("Prix unité : " + tag.getInt("PricePerUnit")));
        lines.add(Component.literal("Stock : " + tag.getInt("Stock")));

        // The seller line is added only when the tag has a SellerName key.
        if (tag.contains("SellerName")) {
            lines.add(Component.literal("Vendeur : " + tag.getString("SellerName")));

        }
    }

    // For any other market type the list stays empty, so no extra tooltip is drawn.
    if (!lines.isEmpty()) {
        guiGraphics.renderComponentTooltip(this.font, lines, mouseX, mouseY);
    }
}

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(
                this.font,
                Component.translatable("gui.palamodrecreatedaddon.playermarket.label_nom_da_la_categorie"),
                114,
                12,
                -12829636,
                false
        );

        // A missing or non-string selectedCategory counts as empty, and in that case only the
        // fixed label above is drawn.
        Object selected = this.menu.getMenuState().get("selectedCategory");
        String selectedCategory = selected instanceof String ? (String) selected : "";

        if (!selectedCategory.isEmpty()) {
            // The category name is drawn at 8, 148, which is below the sell button.
            guiGraphics.drawString(
                    this.font,
                    Component.literal(selectedCategory),
                    8,
                    148,
                    16766720,
                    false
            );

            Object value = this.menu.getMenuState().get("selectedCategory");
            String categorieLabel = value instanceof String s ? s : selectedCategory;

            if (categorieLabel != null && !categorieLabel.isEmpty()) {
                guiGraphics.drawString(
                        this.font,
                        Component.literal("Categorie: " + categorieLabel),
                        119,
                        12,
                        16777215,
                        false
                );
            } else {
                guiGraphics.drawString(
                        this.font,
                        Component.literal("Categorie: aucune"),
                        119,
                        12,
                        16777215,
                        false
                );
            }
        }
    }

    @Override
    public void init() {
        super.init();

        this.NomCategorie = new EditBox(
                this.font,
                this.leftPos + 157,
                this.topPos + 7,
                118,
                18,
                Component.translatable("gui.eewerew.playermarket.NomCategorie")
        );
        // The box accepts up to 8192 characters and its responder does nothing, so the text leaves
        // the client only when Enter sends it.
        this.NomCategorie.setMaxLength(8192);
        this.NomCategorie.setResponder(content -> {
        });
        this.addWidget(this.NomCategorie);

        // The sell request is a payload with no fields.
        this.button_vendre_item = Button.builder(
                Component.translatable("gui.palamodrecreatedaddon.playermarket.button_vendre_item"),
                e -> PacketDistributor.sendToServer(new MarketOpenSellPayload())
        ).bounds(this.leftPos + 1, this.topPos + 123, 82, 20).build();
        this.addRenderableWidget(this.button_vendre_item);

        // The scroll buttons send -1 for up and 1 for down, and the screen keeps no scroll
        // position of its own.
        this.button_scroll_up = Button.builder(Component.literal("▲"), e -> {
            PacketDistributor.sendToServer(new MarketScrollPayload(-1));
        }).bounds(this.leftPos + 286, this.topPos + 35, 20, 20).build();
        this.addRenderableWidget(this.button_scroll_up);

        this.button_scroll_down = Button.builder(Component.literal("▼"), e -> {
            PacketDistributor.sendToServer(new MarketScrollPayload(1));
        }).bounds(this.leftPos + 286, this.topPos + 89, 20, 20).build();
        this.addRenderableWidget(this.button_scroll_down);

        // Returning to the category list is also a request with no fields, sent to the server.
        this.button_back_categories = Button.builder(Component.literal("<"), e -> {
            PacketDistributor.sendToServer(new MarketBackToCategoriesPayload());
        }).bounds(this.leftPos + 7, this.topPos + 44, 20, 20).build();
        this.addRenderableWidget(this.button_back_categories);
    }
}
