// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Font: text metrics, 6 pixels per character and 9 per line.
package net.minecraft.client.gui;

public class Font {
    /** Line height. */
    public final int lineHeight = 9;

    /** Width of a string: 6 pixels per character. */
    public int width(String text) {
        // This is a fixed 6 per character; the game measures each glyph's own width.
        return text.length() * 6;
    }
}
