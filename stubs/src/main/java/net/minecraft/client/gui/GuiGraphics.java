// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.GuiGraphics: records the strings drawn with their place and colour.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    /** One drawn string, with its rendered text. */
    public record Text(Component text, String string, int x, int y, int color, boolean shadow) {
    }

    private final List<Text> texts = new ArrayList<>();

    /** Draws a component at (x, y); returns the x after it. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        // This records the string instead of drawing it.
        texts.add(new Text(text, text.getString(), x, y, color, shadow));
        return x + font.width(text.getString()) + (shadow ? 1 : 0);
    }

    public List<Text> texts() {
        return texts;
    }
}
