// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.Screen: a GUI screen; its static shift-key check.
package net.minecraft.client.gui.screens;

public abstract class Screen {
    /** hasShiftDown: the stand-in client has no keyboard, so no shift key is held. */
    public static boolean m_96638_() {
        return false;
    }
}
