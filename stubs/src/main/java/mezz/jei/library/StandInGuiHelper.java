// Stand-in for JEI's internal gui helper and helper collection: hands out sized drawables (16x16 item icon, 24x17 arrow, 18x18 slot).
package mezz.jei.library;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import net.minecraft.world.level.ItemLike;

public class StandInGuiHelper implements IGuiHelper, IJeiHelpers {
    @Override
    public IDrawable createDrawableItemLike(ItemLike itemLike) {
        if (itemLike == null) throw new IllegalArgumentException("icon item is null");
        return new StandInItemDrawable(itemLike);
    }

    @Override
    public IDrawable getRecipeArrow() { return new StandInDrawable("arrow", 24, 17); }

    @Override
    public IDrawable getSlotDrawable() { return new StandInDrawable("slot", 18, 18); }

    @Override
    public IGuiHelper getGuiHelper() { return this; }

    /** The icon drawable keeps the item it shows. */
    public static class StandInItemDrawable extends StandInDrawable {
        public final ItemLike item;

        public StandInItemDrawable(ItemLike item) {
            super("item " + item, 16, 16);
            this.item = item;
        }
    }
}
