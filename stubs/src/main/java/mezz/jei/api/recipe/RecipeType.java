// Stand-in for JEI's mezz.jei.api.recipe.RecipeType: a JEI recipe type, an id plus the recipe class (a raw class such as ProcessingRecipe.class is accepted for a generic T); equal when the id is equal.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public final class RecipeType<T> {
    private final ResourceLocation uid;
    private final Class<? super T> recipeClass;

    public RecipeType(ResourceLocation uid, Class<? super T> recipeClass) {
        this.uid = uid;
        this.recipeClass = recipeClass;
    }

    public static <T> RecipeType<T> create(String nameSpace, String path, Class<? super T> recipeClass) {
        return new RecipeType<>(new ResourceLocation(nameSpace, path), recipeClass);
    }

    public ResourceLocation getUid() { return uid; }

    public Class<? super T> getRecipeClass() { return recipeClass; }

    @Override
    public boolean equals(Object o) {
        return o instanceof RecipeType<?> other && uid.equals(other.uid);
    }

    @Override
    public int hashCode() { return uid.hashCode(); }

    @Override
    public String toString() { return "RecipeType[" + uid + "]"; }
}
