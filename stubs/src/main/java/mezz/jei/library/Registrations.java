// Stand-in for JEI's internal registrations: keeps the categories, recipes per type and catalysts per type that plugins register.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.world.item.ItemStack;

public class Registrations implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration {
    private final IJeiHelpers helpers;
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    public Registrations(IJeiHelpers helpers) { this.helpers = helpers; }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        for (IRecipeCategory<?> category : recipeCategories) {
            RecipeType<?> type = category.getRecipeType();
            if (categories.containsKey(type)) throw new IllegalArgumentException("duplicate JEI category " + type.getUid());
            categories.put(type, category);
        }
    }

    @Override
    public IJeiHelpers getJeiHelpers() { return helpers; }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        if (!categories.containsKey(recipeType)) throw new IllegalArgumentException("no JEI category for " + recipeType.getUid());
        List<Object> kept = recipes.computeIfAbsent(recipeType, t -> new ArrayList<>());
        for (T recipe : list) {
            if (!recipeType.getRecipeClass().isInstance(recipe)) {
                throw new IllegalArgumentException(recipe + " is not a " + recipeType.getRecipeClass().getName());
            }
            kept.add(recipe);
        }
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : Arrays.asList(recipeTypes)) {
            if (!categories.containsKey(type)) throw new IllegalArgumentException("no JEI category for catalyst type " + type.getUid());
            catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(ingredient);
        }
    }
}
