package com.norrenor.palamodrecreatedaddon.init.Certification;

import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon", value = Dist.CLIENT)
public final class TitleScreenImageRenderer {
    /**
     * Constructeur privé pour empêcher l'instanciation, car cette classe est un gestionnaire d'événements statique.
     */
    private TitleScreenImageRenderer() {
    }

    /**
     * Chemin de l'image personnalisée
     */
    private static final ResourceLocation IMAGE = ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "textures/gui/certification_example_logo.png");

    /**
     * This event fires after every screen is drawn, and the check below limits the logo to the
     * title screen, drawn over its contents.
     */
    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        if (event.getScreen() instanceof TitleScreen) {
            var graphics = event.getGuiGraphics();

            // The texture size passed to blit equals the drawn size, so the 50x50 image is shown
            // once at 1:1. Changing only one pair would crop or tile it.
            int imageWidth = 50;
            int imageHeight = 50;

            // Position de l'image
            int imageX = 10;
            // Coordinates are in scaled GUI pixels, so the 10-pixel margin follows the GUI scale.
            int imageY = 10;

            // Dessiner l'image en haut à gauche
            graphics.blit(
                    IMAGE,                  // ResourceLocation de l'image
                    imageX, imageY,         // Position sur l'écran (x, y)
                    0.0F, 0.0F,             // Offset dans l'image source (u, v)
                    imageWidth, imageHeight,// Taille affichée à l'écran (width, height)
                    imageWidth, imageHeight // Taille de la texture (sourceWidth, sourceHeight)
            );
        }
    }
}
