// The stand-in console's client verbs: the HUD and the open screen, rendered once and printed, and input on them.
package standin;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Unlike the game, where screens and layers are drawn every frame, this class renders only when a
 * verb calls for it.
 */
final class Client {
    private Client() {
    }

    static Minecraft mc() {
        Minecraft mc = Minecraft.getInstance();
        mc.follow(Game.current());
        return mc;
    }

    /**
     * key KEY [shift]: a letter, digit or Enter pressed (with shift held). An open screen gets it first and may
     * consume it; else InputEvent.Key, and with no screen E opens the inventory (the creative one in creative mode)
     * as its key binding does.
     */
    static void key(String args) {
        String[] a = args.split("\\s+");
        int code = a[0].equalsIgnoreCase("enter") ? 257 : a[0].length() == 1 && Character.isLetterOrDigit(a[0].charAt(0)) ? Character.toUpperCase(a[0].charAt(0)) : -1;
        if (code < 0) throw new IllegalArgumentException("Unknown key " + a[0]);
        boolean shift = a.length > 1 && a[1].equals("shift");
        net.minecraft.server.level.ServerPlayer player = Console.player();
        boolean wasDown = player.isShiftKeyDown();
        player.setShiftKeyDown(wasDown || shift);
        Minecraft mc = mc();
        try {
            boolean noScreen = mc.screen == null;
            if (!noScreen && mc.screen.keyPressed(code, 0, shift ? 1 : 0)) return;
            NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.InputEvent.Key(code, 0,
                    com.mojang.blaze3d.platform.InputConstants.PRESS, shift ? 1 : 0));
            // E opens the inventory, the creative one in creative mode.
            if (noScreen && code == 'E') mc.setScreen(player.isCreative() ? new net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen()
                    : new net.minecraft.client.gui.screens.inventory.InventoryScreen(mc.player));
        } finally {
            player.setShiftKeyDown(wasDown);
            mc();
        }
    }

    /** Renders the world's stage (after translucent blocks) and the HUD once (the GUI events and one layer), and prints what the HUD drew. */
    static void hud() {
        Minecraft mc = mc();
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.RenderLevelStageEvent(
                net.neoforged.neoforge.client.event.RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new com.mojang.blaze3d.vertex.PoseStack(), mc.gameRenderer.getMainCamera()));
        GuiGraphics graphics = new GuiGraphics();
        ResourceLocation layer = ResourceLocation.withDefaultNamespace("hotbar");
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics));
        // Only the hotbar layer's Pre and Post events are posted, unlike the game, which posts
        // them for every GUI layer each frame.
        NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(graphics, layer));
        NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(graphics, layer));
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        print("HUD", graphics.drawn());
    }

    private static Screen open() {
        Screen screen = mc().screen;
        if (screen == null) throw new IllegalStateException("No screen is open");
        return screen;
    }

    /** Renders the open screen once and prints its text, images and numbered widgets. */
    static void screen() {
        Screen screen = open();
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 1f);
        // Only Render.Post is posted, unlike NeoForge, which also posts ScreenEvent.Render.Pre
        // before the screen draws.
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics));
        print("Screen " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"", graphics.drawn());
        List<AbstractWidget> widgets = screen.children();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget w = widgets.get(i);
            String text = w instanceof EditBox box ? box.getValue() : w.getMessage() == null ? "" : w.getMessage().getString();
            Class<?> type = w.getClass().isAnonymousClass() ? w.getClass().getSuperclass() : w.getClass();
            Game.println("  [" + i + "] " + type.getSimpleName() + " \"" + text.replaceAll("§.", "") + "\"" + (w.isActive() ? "" : " (inactive)"));
        }
    }

    private static void print(String header, List<String> drawn) {
        Game.println(header + ":");
        Set<String> unique = new LinkedHashSet<>(drawn);
        for (String line : unique) Game.println("  " + line);
    }

    /** Clicks widget N at its centre, once the mouse has moved there (a frame is drawn there). */
    static void click(int index) {
        AbstractWidget w = open().children().get(index);
        open().render(new GuiGraphics(), w.getX() + w.getWidth() / 2, w.getY() + w.getHeight() / 2, 1f);
        open().mouseClicked(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
    }

    /** Types text into the focused text field (or the first one). */
    static void type(String text) {
        Screen screen = open();
        if (!(screen.getFocused() instanceof EditBox)) {
            screen.children().stream().filter(w -> w instanceof EditBox).findFirst().ifPresent(screen::setFocused);
        }
        for (char c : text.toCharArray()) screen.charTyped(c, 0);
    }

    /** Clicks slot N of the open menu's screen (shift: quick move). */
    static void slot(int index, boolean shift) {
        if (!(open() instanceof net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?> screen)) throw new IllegalStateException("No menu is open");
        screen.clickSlot(index, shift);
    }

    /** Opens the chat screen (T) unless it is open; with text, types it and presses Enter. */
    static void chat(String text) {
        Minecraft mc = mc();
        if (!(mc.screen instanceof ChatScreen)) mc.setScreen(new ChatScreen(""));
        if (text.isBlank()) return;
        type(text);
        mc.screen.keyPressed(257, 0, 0);
    }

    /** Presses Escape on the open screen. */
    static void close() {
        open().keyPressed(256, 0, 0);
    }
}
