// Stand-in for JEI's internal recipe layout: the slots a category laid out for one recipe, the slots view handed to its draw, and what that draw drew.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.client.gui.GuiGraphics;

public class RecipeLayout implements IRecipeLayoutBuilder, IRecipeSlotsView {
    public final Object recipe;
    public final List<SlotLayout> slots = new ArrayList<>();
    /** The category's draw of this recipe (its texts: time, notes). */
    public final GuiGraphics graphics = new GuiGraphics();

    public RecipeLayout(Object recipe) { this.recipe = recipe; }

    @Override
    public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
        SlotLayout slot = new SlotLayout(role, x, y);
        slots.add(slot);
        return slot;
    }

    public List<SlotLayout> slots(RecipeIngredientRole role) {
        List<SlotLayout> out = new ArrayList<>();
        for (SlotLayout s : slots) if (s.role == role) out.add(s);
        return out;
    }

    /** Slots whose 18x18 frame (drawn one pixel around the 16x16 ingredient) leaves a width x height panel. */
    public List<SlotLayout> outside(int width, int height) {
        List<SlotLayout> out = new ArrayList<>();
        for (SlotLayout s : slots) {
            if (s.x - 1 < 0 || s.y - 1 < 0 || s.x + 17 > width || s.y + 17 > height) out.add(s);
        }
        return out;
    }

    /** The strings the category drew for this recipe, top to bottom as drawn. */
    public List<String> drawnText() {
        List<String> out = new ArrayList<>();
        for (GuiGraphics.Text t : graphics.texts()) out.add(t.string());
        return out;
    }

    public void finish() {
        for (SlotLayout s : slots) s.buildTooltip();
    }
}
