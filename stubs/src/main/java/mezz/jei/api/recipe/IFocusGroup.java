// Stand-in for JEI's mezz.jei.api.recipe.IFocusGroup: the ingredients the player is looking up (the stand-in runtime lays recipes out with no focus).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
