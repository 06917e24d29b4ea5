// Stand-in for JEI's mezz.jei.api.ingredients.IIngredientType: names a kind of ingredient by its class.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
