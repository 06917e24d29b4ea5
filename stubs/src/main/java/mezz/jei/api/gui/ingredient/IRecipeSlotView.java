// Stand-in for JEI's mezz.jei.api.gui.ingredient.IRecipeSlotView: the view of one laid-out slot, passed to tooltip callbacks.
package mezz.jei.api.gui.ingredient;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeSlotView {
    RecipeIngredientRole getRole();
}
