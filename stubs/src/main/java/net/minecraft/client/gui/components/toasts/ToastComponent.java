// Stand-in for Minecraft's ToastComponent: a toast is printed when added.
package net.minecraft.client.gui.components.toasts;

import standin.Game;

public class ToastComponent {
    public void addToast(Toast toast) {
        // Printed at once; Minecraft queues toasts and draws them on screen.
        Game.println("[Toast] " + toast.describe().replaceAll("§.", ""));
    }
}
