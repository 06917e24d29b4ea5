package com.lorlenia.content.machine.wire;

import com.lorlenia.content.machine.PPGProcessingMachineBlockEntity;
import com.lorlenia.registry.PPGRecipeTypes;
import com.lorlenia.registry.PPGSurvival;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.createmod.catnip.math.VecHelper;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.RecipeWrapper;

import org.jetbrains.annotations.Nullable;

/**
 * The wire-mill block entity. The gauge is set by scrolling the panel on top; each gauge has its own
 * stress impact. A fraction of a rod left over between strands is kept in a buffer; when the rod type
 * changes or the mill is broken, the buffer is flushed as loose nuggets. Insulation items accumulate
 * until enough are on hand to coat one strand.
 */
public class WireMillBlockEntity extends PPGProcessingMachineBlockEntity {

    /** The gauge ladder, thinnest strand first. AWG runs thinner as the number rises. */
    public static final int[] GAUGES = {24, 20, 16, 12, 8, 4, 2, 1, 0};

    /** Stress multiplier for each {@link #GAUGES} entry. */
    private static final float[] STRESS = {1f, 1.5f, 2f, 3f, 4f, 6f, 7f, 7.5f, 8f};
    private static final float STRESS_BASE = 2f;

    /** Default gauge index — AWG 12. */
    private static final int DEFAULT_INDEX = 3;

    private static final float EPS = 1e-4f;

    /** Scroll box for the gauge, on the top panel. */
    private ScrollValueBehaviour gaugeSetting;

    /** Fraction of a rod left over between strands. */
    private float metal;
    @Nullable
    private Item metalRod;

    /** Insulation accumulated but not yet a full strand's worth. */
    private float coating;

    public WireMillBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 2, 4);
    }

    @Override
    protected PPGRecipeTypes recipeType() {
        return PPGRecipeTypes.WIRE_DRAWING;
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
        gaugeSetting = new ScrollValueBehaviour(Component.m_237115_("machine.lorlenia.wire_mill.gauge"), this,
                new TopPanel()).between(0, GAUGES.length - 1)
                .withFormatter(i -> WireDrawingRecipe.gaugeLabel(GAUGES[clampIndex(i)]))
                .withCallback(i -> onGaugeChanged());
        gaugeSetting.value = DEFAULT_INDEX;
        behaviours.add(gaugeSetting);
    }

    private static int clampIndex(int i) {
        return Math.max(0, Math.min(GAUGES.length - 1, i));
    }

    private int gaugeIndex() {
        return gaugeSetting == null ? DEFAULT_INDEX : clampIndex(gaugeSetting.getValue());
    }

    /** The AWG gauge currently being drawn. */
    public int selectedGauge() {
        return GAUGES[gaugeIndex()];
    }

    private void onGaugeChanged() {
        // A partly drawn strand belongs to the old gauge, so reset the run (leftover metal and
        // insulation are kept and still count toward the new gauge).
        current = null;
        progress = 0;
        // Stress is only pushed on the server and only when on a kinetic network; the client just
        // receives the new value through sendData.
        if (f_58857_ != null && !f_58857_.f_46443_ && hasNetwork()) {
            getOrCreateNetwork().updateStressFor(this, calculateStressApplied());
        }
        sendData();
    }

    @Override
    protected float stressImpact() {
        return STRESS[gaugeIndex()] * STRESS_BASE;
    }

    @Override
    protected boolean matches(ProcessingRecipe<RecipeWrapper> recipe) {
        if (!(recipe instanceof WireDrawingRecipe wire)) {
            return false;
        }
        if (wire.gauge() != selectedGauge()) {
            return false;
        }
        // EPS absorbs float drift, so a buffer of 0.2499 still covers a 0.25-rod cost instead of
        // stalling.
        if (metalAvailable(wire) < wire.rodCost() - EPS) {
            return false;
        }
        return insulationAvailable(wire);
    }

    /** Rods on hand: the leftover buffer if it is still the right metal, plus the queued input stack. */
    private float metalAvailable(WireDrawingRecipe wire) {
        Ingredient rod = wire.m_7527_().get(0);
        float total = 0f;
        // The leftover buffer only counts when it is the same metal this recipe takes; a different
        // metal is flushed later in craft.
        if (metalRod != null && metal > EPS && rod.test(new ItemStack(metalRod))) {
            total += metal;
        }
        ItemStack waiting = inputInv.getStackInSlot(0);
        if (rod.test(waiting)) {
            total += waiting.m_41613_();
        }
        return total;
    }

    /** Whether the accumulated coating plus the insulation on hand is enough for one strand. */
    private boolean insulationAvailable(WireDrawingRecipe wire) {
        ItemStack stack = inputInv.getStackInSlot(1);
        if (!wire.insulated()) {
            // Bare strand — no insulation may be waiting; leftover coating is kept for an
            // insulated gauge.
            return stack.m_41619_();
        }
        float have = coating + (wire.m_7527_().get(1).test(stack) ? stack.m_41613_() : 0f);
        return have >= wire.insulationPerWire() - EPS;
    }

    @Override
    protected void craft(ProcessingRecipe<RecipeWrapper> recipe) {
        // matches is checked again because inventory can change between selection and crafting.
        if (!(recipe instanceof WireDrawingRecipe wire) || !matches(recipe)) {
            return;
        }
        // Metal first: clear the buffer if the rod changed, then top it up from the input one rod
        // at a time.
        Ingredient rod = wire.m_7527_().get(0);
        if (metalRod != null && metal > EPS && !rod.test(new ItemStack(metalRod))) {
            flushBuffer();
        }
        // Whole rods are drawn one at a time until the buffer covers one strand; with 4 strands
        // per rod one rod serves four crafts.
        while (metal < wire.rodCost() - EPS) {
            ItemStack taken = inputInv.extractItem(0, 1, false);
            if (taken.m_41619_()) {
                // An empty slot here stops the craft after taking rods but before any output; the
                // taken metal stays in the buffer for next time.
                return;
            }
            metalRod = taken.m_41720_();
            metal += 1f;
        }
        // After subtracting, tiny float remainders are zeroed and the rod type forgotten, so an
        // empty buffer never blocks a different metal.
        metal -= wire.rodCost();
        if (metal < EPS) {
            metal = 0f;
            metalRod = null;
        }

        // Insulation next, accumulated until a full strand's worth is present.
        if (wire.insulated()) {
            // Insulation is taken whole items at a time; a surplus such as 0.5 per strand leaves
            // 0.5 carried in coating for the next strand.
            while (coating < wire.insulationPerWire() - EPS) {
                if (inputInv.extractItem(1, 1, false).m_41619_()) {
                    // Returning here leaves the metal already deducted, and that strand gets no
                    // output.
                    return;
                }
                coating += 1f;
            }
            // Clamped at zero so drift never leaves a negative coating.
            coating = Math.max(0f, coating - wire.insulationPerWire());
        }

        for (ItemStack result : results(recipe)) {
            ItemHandlerHelper.insertItemStacked(outputInv, result, false);
        }
        sendData();
        m_6596_();
    }

    /** Put any left-over rod out as loose nuggets, dropping what doesn't fit in the output. */
    private void flushBuffer() {
        if (metalRod != null && metal > EPS && f_58857_ != null) {
            Item nugget = nuggetFor(metalRod);
            // 0.34 rod gives floor(3.06) = 3 nuggets; any sub-nugget part is discarded when the
            // buffer is cleared below.
            int count = (int) Math.floor(metal * 9f + EPS); // nine nuggets per whole rod
            // Rods without a known nugget, or too little left for one nugget, are simply
            // discarded.
            if (nugget != null && count > 0) {
                ItemStack left = ItemHandlerHelper.insertItemStacked(outputInv, new ItemStack(nugget, count), false);
                if (!left.m_41619_()) {
                    // Nuggets that don't fit in the output are spawned one block above the centre
                    // of the mill.
                    Containers.m_18992_(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1,
                            f_58858_.m_123343_() + 0.5, left);
                }
            }
        }
        metal = 0f;
        metalRod = null;
    }

    @Nullable
    private static Item nuggetFor(Item rod) {
        if (rod == PPGSurvival.IRON_ROD.get()) {
            return Items.f_42749_;
        }
        if (rod == PPGSurvival.GOLD_ROD.get()) {
            return Items.f_42587_;
        }
        if (rod == PPGSurvival.COPPER_ROD.get()) {
            return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("create", "copper_nugget"));
        }
        return null;
    }

    @Override
    protected boolean isItemValidForSlot(int slot, ItemStack stack) {
        if (f_58857_ == null) {
            // With no level yet there are no recipes to check, so every item is accepted.
            return true;
        }
        // Any recipe's ingredient counts, so every rod type shares the input slot.
        for (Recipe<RecipeWrapper> recipe : recipeType().<RecipeWrapper, Recipe<RecipeWrapper>>all(f_58857_)) {
            List<Ingredient> ingredients = recipe.m_7527_();
            if (slot == 0 && !ingredients.isEmpty() && ingredients.get(0).test(stack)) {
                return true;
            }
            if (slot == 1 && ingredients.size() > 1 && ingredients.get(1).test(stack)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void destroy() {
        // The buffer is flushed before the base destroy so the nuggets are output or dropped while
        // the position is still known.
        flushBuffer();
        super.destroy();
    }

    @Override
    protected SideAccess sideAccess(@Nullable Direction face) {
        if (face == null) {
            return SideAccess.BOTH;
        }
        if (face == Direction.UP) {
            return SideAccess.INPUT;
        }
        if (face == Direction.DOWN) {
            return SideAccess.OUTPUT;
        }
        int turning = turning();
        Direction left = leftSide();
        // The side faces are open only while turning; the left side and its opposite trade input
        // and output roles when the direction of rotation reverses.
        if (turning == 0 || (face != left && face != left.m_122424_())) {
            return SideAccess.NONE;
        }
        boolean in = (face == left) == (turning > 0);
        return in ? SideAccess.INPUT : SideAccess.OUTPUT;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        tooltip.add(Component.m_237113_("    ").m_7220_(
                        Component.m_237110_("goggles.lorlenia.wire_mill.gauge", WireDrawingRecipe.gaugeLabel(selectedGauge())))
                .m_130940_(ChatFormatting.GRAY));
        if (metal > EPS) {
            // The buffer is shown as a percentage of a rod: 0.25 shows as 25.
            tooltip.add(Component.m_237113_("    ").m_7220_(
                            Component.m_237110_("goggles.lorlenia.wire_mill.buffer", Math.round(metal * 100)))
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        int turning = turning();
        if (turning != 0) {
            Component left = Component.m_237115_("goggles.lorlenia.side.left");
            Component right = Component.m_237115_("goggles.lorlenia.side.right");
            tooltip.add(Component.m_237113_("    ").m_7220_(
                            Component.m_237110_("goggles.lorlenia.wire_mill.sides",
                                    turning > 0 ? left : right, turning > 0 ? right : left))
                    .m_130940_(ChatFormatting.GRAY));
        }
        return true;
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        tag.m_128350_("Metal", metal);
        tag.m_128350_("Coating", coating);
        // The rod is stored by registry name; an empty buffer writes no key, which read turns back
        // into null.
        if (metalRod != null) {
            tag.m_128359_("MetalRod", BuiltInRegistries.f_257033_.m_7981_(metalRod).toString());
        }
    }

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
        metal = tag.m_128457_("Metal");
        coating = tag.m_128457_("Coating");
        metalRod = tag.m_128441_("MetalRod")
                ? BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(tag.m_128461_("MetalRod"))) : null;
    }

    /** The gauge scroll box pinned to the top panel. */
    private static class TopPanel extends ValueBoxTransform.Sided {
        @Override
        protected Vec3 getSouthLocation() {
            // 16.05 sits just outside the block face, so the box is drawn slightly off the
            // surface.
            return VecHelper.voxelSpace(8, 8, 16.05);
        }

        @Override
        protected boolean isSideActive(BlockState state, Direction direction) {
            return direction == Direction.UP;
        }
    }
}
