// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.Screen: a GUI screen; holds the shift-key state the static check reads.
package net.minecraft.client.gui.screens;

public abstract class Screen {
    /** Whether a shift key is held (set by the client's key handling or a test). */
    private static volatile boolean shiftDown;

    /** Whether a shift key is held. */
    public static boolean m_96638_() {
        return shiftDown;
    }
}
