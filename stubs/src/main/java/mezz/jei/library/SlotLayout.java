// Stand-in for JEI's internal recipe slot: records what a category puts in one slot (role, position, ingredients, background, fluid gauge, tooltip lines).
package mezz.jei.library;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.RecipeIngredientRole;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class SlotLayout implements IRecipeSlotBuilder, IRecipeSlotView {
    /** One ingredient with its type. */
    public record Typed(IIngredientType<?> type, Object ingredient) { }

    public final RecipeIngredientRole role;
    public final int x;
    public final int y;
    public final List<Typed> ingredients = new ArrayList<>();
    public final List<IRecipeSlotTooltipCallback> tooltipCallbacks = new ArrayList<>();
    /** "standard", "output" or null. */
    public String background;
    /** Fluid gauge: capacity (mB, -1 when none) and size. */
    public long fluidCapacity = -1;
    public int fluidWidth;
    public int fluidHeight;
    /** Tooltip lines the callbacks produced, filled when the layout is finished. */
    public final List<Component> tooltip = new ArrayList<>();

    public SlotLayout(RecipeIngredientRole role, int x, int y) {
        this.role = role;
        this.x = x;
        this.y = y;
    }

    @Override
    public <I> IRecipeSlotBuilder addIngredients(IIngredientType<I> ingredientType, List<I> list) {
        for (I ingredient : list) addIngredient(ingredientType, ingredient);
        return this;
    }

    @Override
    public <I> IRecipeSlotBuilder addIngredient(IIngredientType<I> ingredientType, I ingredient) {
        if (ingredient != null && !ingredientType.getIngredientClass().isInstance(ingredient)) {
            throw new IllegalArgumentException("ingredient " + ingredient + " is not a " + ingredientType.getIngredientClass().getName());
        }
        if (ingredient != null) ingredients.add(new Typed(ingredientType, ingredient));
        return this;
    }

    @Override
    public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
        return addIngredient(VanillaTypes.ITEM_STACK, itemStack);
    }

    @Override
    public IRecipeSlotBuilder setStandardSlotBackground() {
        background = "standard";
        return this;
    }

    @Override
    public IRecipeSlotBuilder setOutputSlotBackground() {
        background = "output";
        return this;
    }

    /**
     * The showCapacity argument is ignored and only the capacity and gauge size are kept, whereas
     * in JEI it decides whether the gauge draws its capacity markings.
     */
    @Override
    public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
        if (capacity <= 0) throw new IllegalArgumentException("fluid capacity must be positive: " + capacity);
        fluidCapacity = capacity;
        fluidWidth = width;
        fluidHeight = height;
        return this;
    }

    @Override
    public IRecipeSlotBuilder addTooltipCallback(IRecipeSlotTooltipCallback tooltipCallback) {
        tooltipCallbacks.add(tooltipCallback);
        return this;
    }

    /** Runs the tooltip callbacks as JEI does when the slot is hovered, keeping the lines. */
    public void buildTooltip() {
        tooltip.clear();
        for (IRecipeSlotTooltipCallback callback : tooltipCallbacks) callback.onTooltip(this, tooltip);
    }

    @Override
    public String toString() {
        String shown = ingredients.size() == 1 ? String.valueOf(ingredients.get(0).ingredient())
            : ingredients.size() + " ingredients";
        return role + "@" + x + "," + y + " " + shown
            + (fluidCapacity > 0 ? " fluid/" + fluidCapacity : "") + (tooltip.isEmpty() ? "" : " +" + tooltip.size() + " tooltip line(s)");
    }
}
