/*
 * Describes machine processing recipes as JEI recipe panels, with inputs packed on the left,
 * outputs on the right, an arrow between them, and text lines along the bottom. setRecipe asks
 * inputs() for item slots (each with a count), then adds fluid inputs, rollable item outputs and
 * fluid results. x, outX and y turn a running slot index into grid positions. draw runs separately
 * for each shown recipe and paints the arrow, the duration line and any MachineRecipeNotes lines
 * beneath the slots.
 */
package com.lorlenia.compat.jei;

import com.lorlenia.content.machine.CountedIngredients;
import com.lorlenia.content.machine.MachineRecipeNotes;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.foundation.fluid.FluidIngredient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.forge.ForgeTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/** Generic JEI category for one PPG processing machine: inputs, arrow and outputs in one panel,
 * with chance tooltips and (for {@link MachineRecipeNotes}) note lines near the bottom. */
public class MachineRecipeCategory implements IRecipeCategory<ProcessingRecipe<?>> {
    /**
     * Width and height of one slot cell in pixels; also the grid step used by x, outX and y.
     */
    private static final int SLOT = 18;
    // Fixed-width panel: inputs on the left, outputs on the right, three slots per row.
    private static final int PER_ROW = 3;
    private static final int WIDTH = 150;

    private final RecipeType<ProcessingRecipe<?>> type;
    private final Component title;
    private final IDrawable icon;
    private final IDrawable arrow;
    private final IDrawable slot;

    public MachineRecipeCategory(IGuiHelper gui, RecipeType<ProcessingRecipe<?>> type, Component title,
                                 ItemLike machine) {
        this.type = type;
        this.title = title;
        this.icon = gui.createDrawableItemLike(machine);
        this.arrow = gui.getRecipeArrow();
        this.slot = gui.getSlotDrawable();
    }

    @Override
    public RecipeType<ProcessingRecipe<?>> getRecipeType() { return type; }

    @Override
    public Component getTitle() { return title; }

    @Override
    public IDrawable getIcon() { return icon; }

    @Override
    public int getWidth() { return WIDTH; }

    /**
     * 66 leaves three 18-pixel slot rows (y = 1, 19, 37) above the text area that draw starts at y
     * = 56.
     */
    @Override
    public int getHeight() { return 66; }

    /** Non-empty inputs, merged into stacked slots of identical items (8× plate etc.). */
    private record Stacked(Ingredient ingredient, int count) { }

    /**
     * Only neighbouring ingredients merge, so [A, A, B, A] becomes A×2, B×1, A×1 rather than A×3,
     * B×1.
     */
    private static List<Stacked> merge(List<Ingredient> ingredients) {
        List<Stacked> out = new ArrayList<>();
        for (Ingredient ing : ingredients) {
            // Ingredients for which m_43947_ returns true get no slot and add to no count.
            if (ing.m_43947_()) continue;
            Stacked last = out.isEmpty() ? null : out.get(out.size() - 1);
            // Arrays.equals with a comparator needs equal lengths and a 0 result for every pair,
            // so the merge happens only when both stack arrays match position by position under
            // ItemStack.m_150942_.
            if (last != null && Arrays.equals(last.ingredient.m_43908_(), ing.m_43908_(),
                (a, b) -> ItemStack.m_150942_(a, b) ? 0 : 1)) {
                // Records are immutable, so the last entry is replaced with a copy whose count is
                // one higher.
                out.set(out.size() - 1, new Stacked(last.ingredient, last.count + 1));
            } else {
                out.add(new Stacked(ing, 1));
            }
        }
        return out;
    }

    /** Inputs paired with their explicit amounts when the recipe declares them
     * ({@link CountedIngredients}). Falls back to merging adjacent identical inputs
     * for other recipes. */
    private static List<Stacked> inputs(ProcessingRecipe<?> recipe) {
        // Explicit counts take priority; adjacent duplicates are not merged on this path.
        if (recipe instanceof CountedIngredients counted) {
            List<Stacked> out = new ArrayList<>();
            List<Ingredient> ings = recipe.m_7527_();
            // The loop index is the recipe's own ingredient index, so count(i) stays aligned even
            // when skipped entries leave gaps: for [skipped, plate], plate gets count(1).
            for (int i = 0; i < ings.size(); i++) {
                if (!ings.get(i).m_43947_()) out.add(new Stacked(ings.get(i), counted.count(i)));
            }
            return out;
        }
        return merge(recipe.m_7527_());
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, ProcessingRecipe<?> recipe, IFocusGroup focuses) {
        // Inputs packed 3 per row on the LEFT, outputs also 3 per row on the RIGHT.
        int in = 0;
        // The input index in is shared by item and fluid inputs, so fluids continue the same grid
        // after the last item slot.
        for (Stacked ing : inputs(recipe)) {
            // Copies carry the required count so the slot shows the total amount.
            List<ItemStack> stacks = new ArrayList<>();
            for (ItemStack s : ing.ingredient.m_43908_()) {
                // Each matching stack is copied before its size is set so the count is applied to
                // the slot's stacks, not to the ingredient's array.
                ItemStack copy = s.m_41777_();
                copy.m_41764_(ing.count);
                stacks.add(copy);
            }
            builder.addSlot(RecipeIngredientRole.INPUT, x(in), y(in)).setStandardSlotBackground()
                .addIngredients(VanillaTypes.ITEM_STACK, stacks);
            in++;
        }
        for (FluidIngredient fi : recipe.getFluidIngredients()) {
            builder.addSlot(RecipeIngredientRole.INPUT, x(in), y(in)).setStandardSlotBackground()
                .addIngredients(ForgeTypes.FLUID_STACK, fi.getMatchingFluidStacks())
                .setFluidRenderer(fi.getRequiredAmount(), false, 16, 16);
            in++;
        }

        // Outputs keep their own index, so the first output always starts at the top of the
        // right-hand grid whatever the number of inputs.
        int out = 0;
        for (ProcessingOutput o : recipe.getRollableResults()) {
            // The chance is read once per output so the tooltip lambda captures a plain float.
            float chance = o.getChance();
            builder.addSlot(RecipeIngredientRole.OUTPUT, outX(out), y(out)).setOutputSlotBackground()
                .addItemStack(o.getStack())
                .addTooltipCallback((view, tooltip) -> {
                    if (chance != 1f) {
                        // Whole percent, rounded: 0.25 shows "25", 0.125 shows "13", and anything
                        // under 0.01, such as 0.005, shows "<1" instead of rounding to 0.
                        String shown = chance < 0.01 ? "<1" : String.valueOf(Math.round(chance * 100f));
                        tooltip.add(Component.m_237110_("jei.lorlenia.chance", shown)
                            .m_130940_(ChatFormatting.GOLD));
                    }
                });
            out++;
        }
        for (var o : recipe.getFluidResults()) {
            builder.addSlot(RecipeIngredientRole.OUTPUT, outX(out), y(out)).setOutputSlotBackground()
                .addIngredient(ForgeTypes.FLUID_STACK, o)
                .setFluidRenderer(o.getAmount(), false, 16, 16);
            out++;
        }
    }

    /**
     * Three columns per row: index 4 gives column 1, so x = 1 + 18 = 19.
     */
    private static int x(int i) { return 1 + i % PER_ROW * SLOT; }
    /**
     * Same columns as x, shifted right by 96 pixels: output index 2 sits at 97 + 36 = 133.
     */
    private static int outX(int i) { return 97 + i % PER_ROW * SLOT; }
    /**
     * Row from integer division: indices 0–2 share y = 1, 3–5 use y = 19, and so on.
     */
    private static int y(int i) { return 1 + i / PER_ROW * SLOT; }

    @Override
    public void draw(ProcessingRecipe<?> recipe, IRecipeSlotsView slots, GuiGraphics g, double mouseX, double mouseY) {
        // Centred horizontally by subtracting the arrow's own width from the panel width, then
        // halving.
        arrow.draw(g, (WIDTH - arrow.getWidth()) / 2, 6);
        Font font = Minecraft.m_91087_().f_91062_;
        // Baseline of the bottom text line, 56 for the 66-pixel panel; note lines stack upward
        // from here.
        int noteY = getHeight() - 10;
        // Duration line (skip recipes without a positive time; fractional seconds).
        int ticks = recipe.getProcessingDuration();
        if (ticks > 0) {
            Component time = Component.m_237110_("jei.lorlenia.time_at_16rpm",
                String.format("%.1f", ticks / 20f));
            g.m_280614_(font, time, 0, noteY, 0xFF808080, false);
        }
        if (recipe instanceof MachineRecipeNotes noted) {
            var notes = noted.notes();
            // Note i sits 10 × (size − i) above noteY, so with two notes they land at 36 and 46.
            // The last note is always one line above the duration slot, whether or not a duration
            // is drawn.
            for (int i = 0; i < notes.size(); i++) {
                g.m_280614_(font, notes.get(i), 0,
                    noteY - 10 * (notes.size() - i), 0xFF404040, false);
            }
        }
    }
}
