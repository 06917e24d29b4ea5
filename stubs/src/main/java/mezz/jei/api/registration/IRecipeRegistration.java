// Stand-in for JEI's mezz.jei.api.registration.IRecipeRegistration: plugins add the recipes of each type here.
package mezz.jei.api.registration;

import java.util.List;
import mezz.jei.api.recipe.RecipeType;

public interface IRecipeRegistration {
    <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);
}
