/*
 * Runs a generic processing machine whose recipe depends on an option picked on a top-panel scroll
 * value. The block supplies the id, recipe type, option count and input slot count. Recipes match
 * only when their selector equals the clamped selected option and the input slots cover every
 * counted ingredient. For the coil winder, selectedBody finds the transformer variant from the
 * option's first recipe with a non-empty result and caches it per option. That body feeds the HV
 * and LV clamps, the winding stamped on outputs, the output fit check and the goggle tooltip.
 * Changing the option clears the recipe and progress, and on the server resets the panels.
 */
package com.lorlenia.content.machine.selector;

import com.lorlenia.content.machine.MachineTopPanel;
import com.lorlenia.content.machine.PPGProcessingMachineBlockEntity;
import com.lorlenia.content.transformer.DcTransformerVariant;
import com.lorlenia.content.transformer.TransformerWinding;
import com.lorlenia.registry.PPGRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.RecipeWrapper;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity of a selector machine. Recipes are matched against the selected option.
 *
 * <p>For the {@code coil_winder} id two extra voltage panels (HV and LV) are added. They
 * are clamped to the rating of the transformer body the selected option produces, and
 * the dialled winding is written onto every wound core the machine outputs.</p>
 */
public class SelectorMachineBlockEntity extends PPGProcessingMachineBlockEntity {

    /**
     * Created in addBehaviours; while it is still null, selected() reports option 0.
     */
    private ScrollValueBehaviour selector;
    /**
     * Set only for the coil winder id; each coil-winder path checks hvPanel for null and relies on
     * lvPanel being created alongside it.
     */
    private WindingVoltageBehaviour hvPanel, lvPanel;

    /** Cached body for the option it was last looked up for. */
    private int bodyOption = -1;
    /**
     * Valid only while bodyOption equals the current selection, and may be null even then.
     * bodyOption starts at -1, which selected() never returns, so the first call always scans.
     */
    private DcTransformerVariant body;

    private static final String COIL_WINDER = "coil_winder";
    private static final String WOUND_CORE = "wound_core_";

    public SelectorMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // The input slot count is read from the block in the state, so that block must be a
        // SelectorMachineBlock or the cast below fails.
        super(type, pos, state, spec(state).inputSlots(), 4);
    }

    private static SelectorMachineBlock spec(BlockState state) {
        return (SelectorMachineBlock) state.m_60734_();
    }

    private SelectorMachineBlock spec() {
        return spec(m_58900_());
    }

    @Override
    protected PPGRecipeTypes recipeType() {
        return spec().recipeType();
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);

        SelectorMachineBlock spec = spec();
        String id = spec.machineId();
        // Highest option index; with 3 options the scroll range is 0..2.
        int last = spec.options() - 1;
        // The formatter clamps again, so a stored value outside the range still shows a valid
        // label; for example, 5 with three options shows option 2.
        selector = new ScrollValueBehaviour(
                Component.m_237115_("machine.lorlenia." + id + ".selector"),
                this, new MachineTopPanel())
                .between(0, last)
                .withFormatter(i -> SelectorRecipe.optionLabel(id,
                        Math.max(0, Math.min(last, i.intValue()))).getString())
                .withCallback(i -> onSelectorChanged());
        behaviours.add(selector);

        // Only this id gets panels, so hvPanel and lvPanel stay null on every other selector
        // machine.
        if (COIL_WINDER.equals(id)) {
            // The clamps are method references, so they read the selected body each time a voltage
            // is formatted or read, not once at construction.
            hvPanel = new WindingVoltageBehaviour(true, this, this::clampHv);
            lvPanel = new WindingVoltageBehaviour(false, this, this::clampLv);
            behaviours.add(hvPanel);
            behaviours.add(lvPanel);
        }
    }

    @Override
    public void initialize() {
        // The parent initializes first. The reset below runs only on the server and only when both
        // panels read 0, so nonzero values loaded from NBT are kept.
        super.initialize();
        /* Panels that were never set start at the selected body's rating. */
        if (hvPanel != null && f_58857_ != null && !f_58857_.f_46443_
                && hvPanel.getValue() == 0 && lvPanel.getValue() == 0)
            resetPanels();
    }

    /** The transformer body the selected option winds, or null. */
    @Nullable
    public DcTransformerVariant selectedBody() {
        // Machines without panels never look up a body, so selectedBody is null for every id but
        // the coil winder.
        if (hvPanel == null || f_58857_ == null)
            return null;
        int option = selected();
        // The cache is keyed by option alone, so the recipe scan runs once per change of
        // selection.
        if (option != bodyOption) {
            bodyOption = option;
            body = null;
            // Stops at the first selector recipe for this option whose result stack is not empty.
            // If that result is not a wound core, body stays null even when a later recipe would
            // give one.
            for (Object r : recipeType().all(f_58857_)) {
                if (r instanceof SelectorRecipe sr && sr.selector() == option
                        && !sr.m_8043_(f_58857_.m_9598_()).m_41619_()) {
                    body = bodyOf(sr.m_8043_(f_58857_.m_9598_()));
                    break;
                }
            }
        }
        return body;
    }

    @Nullable
    private static DcTransformerVariant bodyOf(ItemStack woundCore) {
        // Maps a result to a body by registry path: wound_core_abc gives the variant with id
        // dc_transformer_abc. Other paths, or suffixes with no matching variant, give null.
        String path = BuiltInRegistries.f_257033_.m_7981_(woundCore.m_41720_()).m_135815_();
        if (!path.startsWith(WOUND_CORE))
            return null;
        String id = "dc_transformer_" + path.substring(WOUND_CORE.length());
        for (DcTransformerVariant v : DcTransformerVariant.ALL)
            if (v.id().equals(id))
                return v;
        return null;
    }

    private float clampHv(float volts) {
        DcTransformerVariant b = selectedBody();
        // Without a body, the requested voltage passes through unchanged.
        return b == null ? volts : b.hvClass().clamp(volts);
    }

    private float clampLv(float volts) {
        // LV is clamped to its class range and then capped at the clamped HV reading; for example,
        // if the LV class allows 600 V and HV reads 400 V, LV gives 400 V.
        DcTransformerVariant b = selectedBody();
        if (b == null)
            return volts;
        /* The secondary never exceeds the primary. */
        return Math.min(b.lvClass().clamp(volts),
                hvPanel == null ? Float.MAX_VALUE : hvPanel.volts());
    }

    /** Sets both panels to the selected body's rated voltages. */
    private void resetPanels() {
        DcTransformerVariant b = selectedBody();
        if (b == null)
            return;
        // setVolts encodes onto the row and mantissa grid, so off-grid ratings round; for example,
        // 1234 V is stored as code 1123 and reads back as 1230 V.
        hvPanel.setVolts(b.hvVolts());
        lvPanel.setVolts(b.lvVolts());
    }

    /** The dialled winding, or null without panels or a selected body. */
    @Nullable
    public TransformerWinding winding() {
        // lvPanel is not checked, since it is always created together with hvPanel.
        if (hvPanel == null || selectedBody() == null)
            return null;
        // Both values are clamped panel readings, so the LV here never exceeds the HV.
        return new TransformerWinding(hvPanel.volts(), lvPanel.volts());
    }

    @Override
    protected List<ItemStack> results(ProcessingRecipe<RecipeWrapper> recipe) {
        // Takes the parent's result stacks and stamps only those that map to a body; other outputs
        // are left as they are.
        List<ItemStack> out = super.results(recipe);
        TransformerWinding wound = winding();
        /* Every wound core produced gets the dialled winding. */
        if (wound != null)
            for (ItemStack stack : out)
                if (bodyOf(stack) != null)
                    wound.writeTo(stack);
        return out;
    }

    @Override
    protected boolean outputsFit(ProcessingRecipe<RecipeWrapper> recipe) {
        TransformerWinding wound = winding();
        if (wound == null)
            return super.outputsFit(recipe);
        /* The winding data affects stacking, so stamp before checking; the insertion is
           tried on a copy of the output inventory. */
        ItemStackHandler copy = new ItemStackHandler(outputInv.getSlots());
        // Each stack is copied, so the trial insertion leaves the real output inventory untouched.
        for (int i = 0; i < outputInv.getSlots(); i++)
            copy.setStackInSlot(i, outputInv.getStackInSlot(i).m_41777_());
        // Every possible output is inserted at its full stack, whatever its chance. The outputs
        // accumulate in the copy, so two outputs competing for one slot are caught.
        for (ProcessingOutput output : recipe.getRollableResults()) {
            ItemStack stack = output.getStack().m_41777_();
            if (bodyOf(stack) != null)
                wound.writeTo(stack);
            // Simulate is false, so the items really go into the copy; any remainder means an
            // output does not fit.
            if (!ItemHandlerHelper.insertItemStacked(copy, stack, false).m_41619_())
                return false;
        }
        return true;
    }

    /** The chosen option (clamped to the option count), 0 before the selector exists. */
    public int selected() {
        // For example, a value of 7 with 4 options gives 3, and a negative value gives 0.
        return selector == null ? 0 : Math.max(0, Math.min(spec().options() - 1, selector.getValue()));
    }

    private void onSelectorChanged() {
        /* A new option drops the current recipe and resets the panels to the new body's rating. */
        current = null;
        progress = 0;
        // The reset runs only on the server; sendData then pushes the cleared recipe, progress and
        // panel values out.
        if (hvPanel != null && f_58857_ != null && !f_58857_.f_46443_)
            resetPanels();
        sendData();
    }

    @Override
    protected boolean matches(ProcessingRecipe<RecipeWrapper> recipe) {
        // SelectorRecipe's own match always returns true, so this check alone decides which recipe
        // runs.
        return recipe instanceof SelectorRecipe sr && sr.selector() == selected()
                && consumption(recipe) != null;
    }

    @Override
    @Nullable
    protected int[] consumption(ProcessingRecipe<RecipeWrapper> recipe) {
        // Recipes that are not selector recipes fall back to the parent's consumption rule.
        if (!(recipe instanceof SelectorRecipe sr))
            return super.consumption(recipe);
        // taken[slot] counts the items already claimed from each input slot, so two ingredients
        // cannot spend the same items.
        int[] taken = new int[inputInv.getSlots()];
        List<Ingredient> ingredients = recipe.m_7527_();
        // Ingredients are filled in order, each from the lowest slots first. For example, with
        // counts 3 and 2, slots of 2 and 4 matching items, and both ingredients accepting both
        // slots, the first takes 2 from slot 0 and 1 from slot 1. The second then takes 2 more
        // from slot 1, giving [2, 3].
        for (int i = 0; i < ingredients.size(); i++) {
            Ingredient ingredient = ingredients.get(i);
            int need = sr.count(i);
            for (int slot = 0; slot < taken.length && need > 0; slot++) {
                ItemStack stack = inputInv.getStackInSlot(slot);
                int free = stack.m_41613_() - taken[slot];
                if (free > 0 && ingredient.test(stack)) {
                    int use = Math.min(free, need);
                    taken[slot] += use;
                    need -= use;
                }
            }
            // One short ingredient fails the whole recipe, and matches treats the null as no
            // match.
            if (need > 0)
                return null;
        }
        return taken;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        // Adds the selected option's label after the parent's rows.
        tooltip.add(Component.m_237113_("    ")
                .m_7220_(Component.m_237110_("goggles.lorlenia.machine.selector",
                        SelectorRecipe.optionLabel(spec().machineId(), selected())))
                .m_130940_(ChatFormatting.GRAY));
        /* Winding row, only while a body is selected. */
        TransformerWinding wound = winding();
        // The body is fetched again for the class labels; a non-null winding already implies one
        // exists.
        DcTransformerVariant b = selectedBody();
        if (wound != null && b != null)
            tooltip.add(Component.m_237113_("    ")
                    .m_7220_(Component.m_237110_("goggles.lorlenia.coil_winder.winding",
                            TransformerWinding.volts(wound.hv()), b.hvClass().label,
                            TransformerWinding.volts(wound.lv()), b.lvClass().label))
                    .m_130940_(ChatFormatting.GOLD));
        // Always reports that tooltip content was added.
        return true;
    }
}
