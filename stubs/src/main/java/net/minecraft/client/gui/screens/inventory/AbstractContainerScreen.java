// Stand-in for Minecraft's AbstractContainerScreen: a menu's screen, its background, labels and slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected Slot hoveredSlot;
    private boolean shiftDown;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = inventory.getDisplayName();
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Only the title here; Minecraft's also draws playerInventoryTitle.
        graphics.drawString(font, title, titleLabelX, titleLabelY, 4210752, false);
    }

    /** Background, widgets, then the labels and the slots' items; the slot under the mouse is the hovered one. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        hoveredSlot = null;
        for (Slot slot : menu.slots) {
            // Inactive slots count here; Minecraft's screen skips them.
            if (mouseX >= leftPos + slot.x && mouseX < leftPos + slot.x + 16 && mouseY >= topPos + slot.y && mouseY < topPos + slot.y + 16) hoveredSlot = slot;
        }
        renderBg(graphics, partialTick, mouseX, mouseY);
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.pose().pushPose();
        graphics.pose().translate(leftPos, topPos, 0);
        renderLabels(graphics, mouseX, mouseY);
        for (Slot slot : menu.slots) {
            // Player-inventory items are skipped; Minecraft's draws every active slot's item.
            if (slot.container != minecraft.player.getInventory()) graphics.renderItem(slot.getItem(), slot.x, slot.y);
        }
        graphics.pose().popPose();
    }

    /**
     * Empty; Minecraft's draws the hovered item's tooltip.
     */
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    /** A click on a slot: the client menu, then the server menu, handle it. */
    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        menu.clicked(slotId, button, type, minecraft.player);
        minecraft.player.clickServerMenu(slotId, button, type);
    }

    /** The console's slot click: the mouse moved over the slot (a frame is drawn there), then a click (QUICK_MOVE with shift, else PICKUP). */
    public void clickSlot(int slotId, boolean shift) {
        Slot slot = menu.getSlot(slotId);
        render(new GuiGraphics(), leftPos + slot.x + 8, topPos + slot.y + 8, 1f);
        shiftDown = shift;
        try {
            mouseClicked(leftPos + slot.x + 8, topPos + slot.y + 8, 0);
        } finally {
            shiftDown = false;
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        if (hoveredSlot == null) return false;
        // Shift comes only from clickSlot; Minecraft's reads hasShiftDown() and also handles
        // outside, double and middle clicks.
        slotClicked(hoveredSlot, hoveredSlot.index, button, shiftDown ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // GLFW Escape and E; Minecraft checks the rebindable inventory key instead of E.
        if (keyCode == 256 || keyCode == 69) {
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }
}
