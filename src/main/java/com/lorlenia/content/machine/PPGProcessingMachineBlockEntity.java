/*
 * Runs a rotation-driven processing machine: on each server tick, tick checks shaft speed and
 * rotation, keeps or looks up a matching recipe, checks that its results fit, and adds progress
 * until craft consumes inputs and inserts results. Two ItemStackHandlers hold inputs and outputs,
 * and their change callbacks clear idleCooldown so new items end the wait between recipe scans.
 * consumption works out how many items each slot gives per craft, and both matches and craft use
 * it. Seven cached MachineInventory views, one per face plus an unsided one, let sideAccess decide
 * what automation may insert or extract on each face.
 */
package com.lorlenia.content.machine;

import com.lorlenia.registry.PPGRecipeTypes;
import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.item.ItemHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;
import net.minecraftforge.items.wrapper.RecipeWrapper;

import org.jetbrains.annotations.Nullable;

/**
 * Shared logic for kinetic processing machines: recipe lookup, consumption, timed progress, capability handling and
 * client/NBT state live here. Layout-specific parts (slot counts, recipe type, rotation and side rules) are
 * overridable hooks the subclasses fill in.
 */
public abstract class PPGProcessingMachineBlockEntity extends KineticBlockEntity {

    /**
     * Item transfers allowed through a face.
     */
    public enum SideAccess {
        BOTH, INPUT, OUTPUT, NONE;

        boolean inserts() {
            return this == BOTH || this == INPUT;
        }

        boolean extracts() {
            return this == BOTH || this == OUTPUT;
        }
    }

    /**
     * Ticks to wait between recipe scans after a scan finds nothing; any inventory change cuts the
     * wait short.
     */
    private static final int IDLE_RECHECK = 20;

    /**
     * isItemValid defers to isItemValidForSlot, so a subclass's slot rules apply both to direct
     * insertion and to the sided views.
     */
    public final ItemStackHandler inputInv;
    public final ItemStackHandler outputInv;

    /**
     * Seven entries: indices 0 to 5 map to the six faces, and index 6 is the unsided view that
     * getCapability returns for a null side.
     */
    private final LazyOptional<IItemHandler>[] capabilities;

    /**
     * Grows by speed / 16 times speedMultiplier each active tick and is compared against the
     * recipe's processing duration; it is saved to NBT, while current is not.
     */
    protected float progress;
    @Nullable
    protected ProcessingRecipe<RecipeWrapper> current;
    /**
     * Saved to NBT and sent through sendData, but only when setActive sees the value change.
     */
    protected boolean active;
    /**
     * Ticks to skip before rescanning recipes after a miss.
     */
    private int idleCooldown;

    protected PPGProcessingMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int inputSlots,
                                              int outputSlots) {
        super(type, pos, state);

        inputInv = new ItemStackHandler(inputSlots) {
            @Override
            protected void onContentsChanged(int slot) {
                // Lets the next tick scan recipes at once instead of waiting out IDLE_RECHECK.
                idleCooldown = 0;
                m_6596_();
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return isItemValidForSlot(slot, stack);
            }
        };
        outputInv = new ItemStackHandler(outputSlots) {
            @Override
            protected void onContentsChanged(int slot) {
                idleCooldown = 0;
                m_6596_();
            }
        };

        // Built once and kept so that invalidate can invalidate the same instances that were
        // handed out.
        @SuppressWarnings("unchecked") LazyOptional<IItemHandler>[] caps = new LazyOptional[7];
        for (int i = 0; i < caps.length; i++) {
            Direction face = i < 6 ? Direction.m_122376_(i) : null;
            caps[i] = LazyOptional.of(() -> new MachineInventory(face));
        }
        this.capabilities = caps;
    }

    protected abstract PPGRecipeTypes recipeType();

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        behaviours.add(new DirectBeltInputBehaviour(this));
        super.addBehaviours(behaviours);
    }

    protected float stressImpact() {
        // Reads the stress impact registered for this block with Create; subclasses may override
        // stressImpact.
        return (float) BlockStressValues.getImpact(m_58900_().m_60734_());
    }

    @Override
    public float calculateStressApplied() {
        float impact = stressImpact();
        this.lastStressApplied = impact;
        return impact;
    }

    @Override
    public void tick() {
        super.tick();
        // Processing runs only on the server; clients see active and progress through the synced
        // NBT.
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        float speed = Math.abs(getSpeed());
        // A stop or a rejected direction pauses the machine but keeps progress and current.
        if (speed == 0 || !rotationAccepted()) {
            setActive(false);
            return;
        }

        // A held recipe is checked again each tick because inputs can be removed mid-process.
        // Losing the match resets progress so that partial work never carries over to another
        // recipe. A machine just loaded holds none yet and keeps its saved progress for the recipe
        // its inputs find.
        if (current == null || !matches(current)) {
            if (current != null)
                progress = 0;
            current = null;
            // While the cooldown runs, no scan happens and the machine stays inactive.
            if (idleCooldown > 0) {
                idleCooldown--;
                setActive(false);
                return;
            }
            current = findRecipe();
            if (current == null) {
                // A miss resets progress and waits IDLE_RECHECK = 20 ticks before the next scan,
                // unless an inventory change sets the cooldown back to zero first.
                progress = 0;
                idleCooldown = IDLE_RECHECK;
                setActive(false);
                return;
            }
        }
        // Full outputs pause the machine but keep progress and the recipe, so work resumes once
        // space frees.
        if (!outputsFit(current)) {
            setActive(false);
            return;
        }

        setActive(true);
        // The absolute speed is used, so direction does not affect rate. Example: speed 32 and
        // multiplier 1 give 2 per tick, so a 100-tick recipe finishes in 50 ticks.
        progress += speed / 16f * speedMultiplier();
        // Math.max(1, …) makes a duration of zero or less still need progress of at least 1.
        // Progress above the threshold is dropped, not carried over.
        if (progress >= Math.max(1, current.getProcessingDuration())) {
            progress = 0;
            craft(current);
        }
    }

    // hooks

    /**
     * Turning sense of the shaft relative to the block's facing: 1 or -1, or 0 when stopped.
     */
    public int turning() {
        float speed = getSpeed();
        if (speed == 0) {
            return 0;
        }
        Direction facing = m_58900_().m_61143_(HorizontalKineticBlock.HORIZONTAL_FACING);
        int sign = facing.m_122424_().m_122421_() == Direction.AxisDirection.POSITIVE ? 1 : -1;
        // Returns 1 when the speed and the sign taken from the facing agree, otherwise -1.
        return speed * sign > 0 ? 1 : -1;
    }

    /**
     * Per-block rotation filter; accepts every direction by default.
     */
    protected boolean rotationAccepted() {
        return true;
    }

    protected Direction leftSide() {
        return m_58900_().m_61143_(HorizontalKineticBlock.HORIZONTAL_FACING).m_122427_();
    }

    /**
     * Item access allowed through the given face; null is the unsided view.
     */
    protected SideAccess sideAccess(@Nullable Direction face) {
        return SideAccess.BOTH;
    }

    /**
     * Scales the progress gained per tick.
     */
    protected float speedMultiplier() {
        return 1;
    }

    @Nullable
    protected ProcessingRecipe<RecipeWrapper> findRecipe() {
        // Returns the first matching recipe in the order all() lists them, so later matching
        // recipes are never chosen.
        List<Recipe<RecipeWrapper>> recipes = recipeType().all(f_58857_);
        for (Recipe<RecipeWrapper> recipe : recipes) {
            // Entries that are not ProcessingRecipes are skipped.
            if (recipe instanceof ProcessingRecipe<?> processing
                    && matches((ProcessingRecipe<RecipeWrapper>) processing)) {
                return (ProcessingRecipe<RecipeWrapper>) processing;
            }
        }
        return null;
    }

    protected boolean matches(ProcessingRecipe<RecipeWrapper> recipe) {
        // The recipe's own test must pass, and consumption must also find enough separate items to
        // cover every ingredient.
        return recipe.m_5818_(new RecipeWrapper(inputInv), f_58857_) && consumption(recipe) != null;
    }

    /**
     * Simulates the recipe ingredients against the input (one item per ingredient).
     * Returns consumption count per slot, or null if the inventory cannot cover the recipe.
     */
    @Nullable
    protected int[] consumption(ProcessingRecipe<RecipeWrapper> recipe) {
        // Assigns first-fit in slot order with no backtracking: each ingredient claims one item
        // from the lowest slot that still has an unclaimed item it accepts. Example: two
        // ingredients for the same item, with slot 0 holding 1 and slot 1 holding 3, give [1, 1].
        // An empty ingredient list gives all zeros.
        int[] taken = new int[inputInv.getSlots()];
        for (Ingredient ingredient : recipe.m_7527_()) {
            boolean found = false;
            for (int slot = 0; slot < taken.length && !found; slot++) {
                ItemStack stack = inputInv.getStackInSlot(slot);
                // Comparing the count to taken[slot] keeps a slot from being claimed more times
                // than it has items.
                if (stack.m_41613_() > taken[slot] && ingredient.test(stack)) {
                    taken[slot]++;
                    found = true;
                }
            }
            if (!found) {
                return null;
            }
        }
        return taken;
    }

    /**
     * Rolls the recipe results for one craft.
     */
    protected List<ItemStack> results(ProcessingRecipe<RecipeWrapper> recipe) {
        // Rolls chance outputs afresh on each craft.
        return recipe.rollResults();
    }

    protected boolean outputsFit(ProcessingRecipe<RecipeWrapper> recipe) {
        // Works on a copy so the real outputs stay unchanged. Inserting the outputs one after
        // another means they compete for the same slots: two full stacks of 64 and one empty slot
        // fail on the second.
        ItemStackHandler copy = new ItemStackHandler(outputInv.getSlots());
        for (int i = 0; i < outputInv.getSlots(); i++) {
            copy.setStackInSlot(i, outputInv.getStackInSlot(i).m_41777_());
        }
        for (ProcessingOutput output : recipe.getRollableResults()) {
            if (!ItemHandlerHelper.insertItemStacked(copy, output.getStack().m_41777_(), false).m_41619_()) {
                return false;
            }
        }
        return true;
    }

    protected void craft(ProcessingRecipe<RecipeWrapper> recipe) {
        // Recomputed at craft time from the current contents, not reused from the earlier match.
        int[] taken = consumption(recipe);
        if (taken == null) {
            return;
        }
        List<ItemStack> remainders = new ArrayList<>();
        for (int slot = 0; slot < taken.length; slot++) {
            if (taken[slot] == 0) {
                continue;
            }
            ItemStack stack = inputInv.getStackInSlot(slot);
            // The remainder is read before extraction, because extraction can empty the slot. Its
            // count is set to the number taken, so two consumed items from one slot yield two
            // remainders.
            ItemStack remainder = stack.getCraftingRemainingItem();
            if (!remainder.m_41619_()) {
                remainder.m_41764_(taken[slot]);
                remainders.add(remainder);
            }
            inputInv.extractItem(slot, taken[slot], false);
        }
        for (ItemStack result : results(recipe)) {
            // outputsFit only guards the rolled results, not the remainders.
            ItemHandlerHelper.insertItemStacked(outputInv, result, false);
        }
        for (ItemStack remainder : remainders) {
            // Remainders that don't fit are spawned one block above the centre of the machine.
            ItemStack left = ItemHandlerHelper.insertItemStacked(outputInv, remainder, false);
            if (!left.m_41619_())
                Containers.m_18992_(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1,
                        f_58858_.m_123343_() + 0.5, left);
        }
        // onCrafted runs after outputs and remainders are placed; sendData and the following call
        // then push the new state.
        onCrafted(recipe);
        sendData();
        m_6596_();
    }

    /**
     * Does nothing by default; subclasses can react to a finished craft.
     */
    protected void onCrafted(ProcessingRecipe<RecipeWrapper> recipe) {
    }

    // inventory

    protected boolean isItemValidForSlot(int slot, ItemStack stack) {
        // Accepts everything by default; inputInv.isItemValid consults it for every slot.
        return true;
    }

    /**
     * Side inputs accept anything used as an ingredient by some recipe
     */
    protected boolean isValidInput(ItemStack stack) {
        // With no level there are no recipes to check, so nothing counts as a valid input.
        if (f_58857_ == null) {
            return false;
        }
        // Only checks whether some recipe of this type uses the stack; it does not check against
        // the current contents or the held recipe.
        List<Recipe<RecipeWrapper>> recipes = recipeType().all(f_58857_);
        for (Recipe<RecipeWrapper> recipe : recipes) {
            for (Ingredient ingredient : recipe.m_7527_()) {
                if (ingredient.test(stack)) {
                    return true;
                }
            }
        }
        return false;
    }

    // side effects & persistence

    private void setActive(boolean value) {
        // Returns early when nothing changed, so steady ticks send no sync packets.
        if (active == value) {
            return;
        }
        active = value;
        sendData();
    }

    public boolean isActive() {
        return active;
    }

    public float progressFraction() {
        if (current == null) {
            return 0;
        }
        // Clamped to 0..1 and 0 with no held recipe. Example: progress 30 with a 120-tick duration
        // gives 0.25, shown as 25 in the tooltip.
        return Math.min(1, progress / Math.max(1, current.getProcessingDuration()));
    }

    public InteractionResult onUse(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (!held.m_41619_()) {
            // A held item that no recipe uses passes through, so other interactions can handle it.
            if (!isValidInput(held)) {
                return InteractionResult.PASS;
            }
            // The client reports success without changing anything; the server does the insertion.
            if (f_58857_.f_46443_) {
                return InteractionResult.SUCCESS;
            }
            // A copy is inserted so the held stack is not changed by the insert. If nothing was
            // taken, the use passes.
            ItemStack leftover = ItemHandlerHelper.insertItemStacked(inputInv, held.m_41777_(), false);
            if (leftover.m_41613_() == held.m_41613_()) {
                return InteractionResult.PASS;
            }
            // When m_7500_ is false, the hand is replaced by the leftover; otherwise the held
            // stack stays as it was.
            if (!player.m_7500_()) {
                player.m_21008_(hand, leftover);
            }
            return InteractionResult.SUCCESS;
        }
        if (f_58857_.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // An empty hand collects outputs first and takes inputs only when there were no outputs.
        boolean any = giveAll(player, outputInv);
        if (!any) {
            any = giveAll(player, inputInv);
        }
        return any ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    private static boolean giveAll(Player player, ItemStackHandler inv) {
        boolean any = false;
        for (int slot = 0; slot < inv.getSlots(); slot++) {
            // Each slot is emptied whole, and any is set if at least one slot gave items.
            ItemStack stack = inv.extractItem(slot, inv.getStackInSlot(slot).m_41613_(), false);
            if (!stack.m_41619_()) {
                any = true;
                player.m_150109_().m_150079_(stack);
            }
        }
        return any;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        boolean added = super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        // Warns only while the shaft turns in a direction that rotationAccepted rejects.
        if (getSpeed() != 0 && !rotationAccepted()) {
            tooltip.add(Component.m_237113_("    ")
                    .m_7220_(Component.m_237115_("goggles.lorlenia.machine.wrong_direction"))
                    .m_130940_(ChatFormatting.GOLD));
            added = true;
        }
        // The progress line appears only while the machine is active.
        if (active) {
            tooltip
                    .add(Component
                            .m_237113_("    ")
                            .m_7220_(Component.m_237110_("goggles.lorlenia.machine.progress",
                                    Math.round(progressFraction() * 100)))
                            .m_130940_(ChatFormatting.GRAY));
            added = true;
        }
        return added;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Every cached sided view is invalidated, so holders of these optionals stop using them.
        for (LazyOptional<IItemHandler> cap : capabilities) {
            cap.invalidate();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Both inventories are dropped at the block position after the inherited destroy runs.
        ItemHelper.dropContents(f_58857_, f_58858_, inputInv);
        ItemHelper.dropContents(f_58857_, f_58858_, outputInv);
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        // Client packets carry the same keys, so clients receive inventories, progress and active
        // too. read restores these four keys; current is found again on a later tick.
        tag.m_128365_("InputInventory", inputInv.serializeNBT());
        tag.m_128365_("OutputInventory", outputInv.serializeNBT());
        tag.m_128350_("Progress", progress);
        tag.m_128379_("Active", active);
        super.write(tag, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        inputInv.deserializeNBT(tag.m_128469_("InputInventory"));
        outputInv.deserializeNBT(tag.m_128469_("OutputInventory"));
        progress = tag.m_128457_("Progress");
        active = tag.m_128471_("Active");
        super.read(tag, clientPacket);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (isItemHandlerCap(cap)) {
            // A null side uses index 6; a face uses its ordinal.
            return capabilities[side == null ? 6 : side.ordinal()].cast();
        }
        return super.getCapability(cap, side);
    }

    // per-side inventory view

    private class MachineInventory extends CombinedInvWrapper {
        @Nullable
        private final Direction face;

        MachineInventory(@Nullable Direction face) {
            super(new IItemHandlerModifiable[]{inputInv, outputInv});
            this.face = face;
        }

        private SideAccess access() {
            return sideAccess(face);
        }

        private boolean isOutput(int slot) {
            // Tells output slots apart by which wrapped handler owns the index.
            return getHandlerFromIndex(getIndexForSlot(slot)) == outputInv;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Insertion needs an input slot, a face whose access allows inserts, an item that some
            // recipe uses, and the input handler's own slot rule.
            return !isOutput(slot) && access().inserts() && isValidInput(stack)
                    && super.isItemValid(slot, stack);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (isOutput(slot) || !access().inserts() || !isValidInput(stack)) {
                // A rejected stack comes back whole, meaning nothing was inserted.
                return stack;
            }
            return super.insertItem(slot, stack, simulate);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            // Only output slots on faces that allow extraction give items, so automation can never
            // pull inputs back out; other requests get an empty stack.
            if (!isOutput(slot) || !access().extracts()) {
                return ItemStack.f_41583_;
            }
            return super.extractItem(slot, amount, simulate);
        }
    }
}
