// Stand-in for JEI's mezz.jei.api.helpers.IGuiHelper: makes the drawables a category uses.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.world.level.ItemLike;

public interface IGuiHelper {
    IDrawable createDrawableItemLike(ItemLike itemLike);

    IDrawable getRecipeArrow();

    IDrawable getSlotDrawable();
}
