// Stand-in for Minecraft's DeltaTracker: the console renders on whole ticks.
package net.minecraft.client;

public interface DeltaTracker {
    /**
     * This is always one and ignores the flag, where Minecraft gives a tick fraction.
     */
    DeltaTracker ONE = ignored -> 1.0f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
