// Stand-in for JEI's mezz.jei.api.gui.builder.IRecipeLayoutBuilder: a category adds the slots of one recipe through it.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);
}
