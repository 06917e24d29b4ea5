// Stand-in for JEI's mezz.jei.api.gui.drawable.IDrawable: something of a fixed size drawn at an offset.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

/**
 * JEI's IDrawable also declares getHeight; this stub omits it.
 */
public interface IDrawable {
    int getWidth();

    void draw(GuiGraphics guiGraphics, int xOffset, int yOffset);
}
