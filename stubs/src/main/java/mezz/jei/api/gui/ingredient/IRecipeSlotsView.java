// Stand-in for JEI's mezz.jei.api.gui.ingredient.IRecipeSlotsView: the view of all slots of a laid-out recipe, passed to a category's draw.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
