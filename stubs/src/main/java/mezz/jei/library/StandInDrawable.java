// Stand-in for JEI's internal drawables (item icon, recipe arrow, slot background): a named size; drawing is counted, not rendered.
package mezz.jei.library;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.client.gui.GuiGraphics;

public class StandInDrawable implements IDrawable {
    public final String name;
    private final int width;
    private final int height;
    public int draws;

    public StandInDrawable(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() { return width; }

    /**
     * Only counts the call; JEI's drawables render here.
     */
    @Override
    public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) { draws++; }

    @Override
    public String toString() { return name + " " + width + "x" + height; }
}
