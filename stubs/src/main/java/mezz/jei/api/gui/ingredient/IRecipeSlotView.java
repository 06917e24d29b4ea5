// Stand-in for JEI's mezz.jei.api.gui.ingredient.IRecipeSlotView: the view of one laid-out slot, passed to tooltip callbacks.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotView {
}
