package com.lorlenia.content.machine.electrolyzer;

import com.lorlenia.registry.PPGRecipeTypes;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.wrapper.RecipeWrapper;

import org.jetbrains.annotations.Nullable;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;

/**
 * The electrolyzer's logic: a resistive cell of fixed resistance sized for its rated operating
 * point {@code U = 12 V}, {@code P = 100 W}. Power is read from the cell current
 * ({@code P = I²·R}) and drives the chemistry directly — a higher applied voltage makes the
 * electrolysis faster, up to {@link #MAX_POWER}.
 *
 * <p>It holds two fluid cells: a feed cell and a product cell. Each tick, {@link #convert(float)}
 * turns up to {@code P·dt} Joules into product, honouring the per-recipe {@code joules_per_mb}
 * cost and ratio from {@link ElectrolysisRecipe}.
 */
public class ElectrolyzerBlockEntity extends ElectricBlockEntity implements IHaveGoggleInformation {
    /** Fluid capacity of the feed and product cells, in mB. */
    public static final int CAPACITY = 1000;

    /** Rated voltage, volts. */
    private static final float RATED_VOLTAGE = 12f;
    /** Rated power, watts. */
    private static final float RATED_POWER = 100f;
    /** Power above this is not turned into extra conversion, watts. */
    private static final float MAX_POWER = 400f;
    /** Fixed element resistance, ohms — U² / P at the rated point. */
    private static final float RESISTANCE = RATED_VOLTAGE * RATED_VOLTAGE / RATED_POWER;
    /** Ticks the lit state (and its visual) is held after the last conversion, so a steady trickle
     *  of small rations doesn't strobe. */
    private static final int LIT_HOLD = 20;

    /** The cell wire across the two terminals. */
    private ElectricWire cell;

    /** Feed cell — accepts only fluids an ElectrolysisRecipe can actually act on. */
    private final FluidTank feed = new FluidTank(CAPACITY, this::isFeed) {
        // Any change to feed contents marks the entity dirty and resyncs the client tooltip.
        @Override
        protected void onContentsChanged() {
            changed();
        }
    };
    /** Product cell. */
    private final FluidTank product = new FluidTank(CAPACITY) {
        @Override
        protected void onContentsChanged() {
            changed();
        }
    };
    /** Exposed to automation: fills go into the feed cell (tank 0), drains come from the product cell (tank 1). */
    private final LazyOptional<IFluidHandler> handler = LazyOptional.of(CellHandler::new);

    /** Joules accumulated toward the next millibucket of feed. */
    private float energy;
    /** Fractional product carry so a non-integer ratio doesn't lose millibuckets. */
    private float productCarry;
    /** The power (W) read off the cell current — for the goggle tooltip. */
    private float power;
    /** Ticks remaining during which the block is shown lit (see {@link #LIT_HOLD}). */
    private int litTimer;

    public ElectrolyzerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        // Two terminals, matching the two connector boxes on ElectrolyzerBlock.
        builder.setTerminalCount(2);
        // A single resistive element between the two terminals.
        cell = builder.connect(RESISTANCE, builder.terminalNode(0), builder.terminalNode(1));
    }

    private void changed() {
        // Marks the chunk dirty for saving, then sends the update to clients.
        m_6596_();
        sendData();
    }

    /** The first electrolysis recipe accepting this fluid, or null — the feed cell's filter. */
    @Nullable
    private ElectrolysisRecipe recipeFor(FluidStack fluid) {
        if (f_58857_ == null || fluid.isEmpty())
            return null;
        // Scans every electrolysis recipe on each call; the first match wins, so overlapping
        // recipes resolve by list order.
        List<Recipe<RecipeWrapper>> recipes = PPGRecipeTypes.ELECTROLYSIS.all(f_58857_);
        for (Recipe<RecipeWrapper> recipe : recipes) {
            if (recipe instanceof ElectrolysisRecipe electrolysis && electrolysis.accepts(fluid))
                return electrolysis;
        }
        return null;
    }

    private boolean isFeed(FluidStack fluid) {
        // With no level yet (during NBT load) every fluid is let in, so saved feed is not rejected
        // before the world is attached.
        return f_58857_ == null || recipeFor(fluid) != null;
    }

    @Override
    public void tick() {
        super.tick();
        // Server only, and only once buildCircuit has created the cell wire.
        if (f_58857_ == null || f_58857_.f_46443_ || cell == null)
            return;

        // The conversion current currently on the cell wire; the power it dissipates.
        float current = (float) Math.abs(cell.current());
        // Current sign is dropped: polarity does not matter, and P = I²·R is the same either way.
        float drawn = current * current * RESISTANCE;
        // Resyncs only when power moves by more than 0.5 W or 5 %, to avoid a packet every tick
        // for small noise.
        if (Math.abs(drawn - power) > Math.max(0.5f, power * 0.05f)) {
            power = drawn;
            sendData();
        }
        // Hold the lit flag over a small linger so steady small rations don't flicker off between them.
        boolean worked = drawn > 0.5f && convert(Math.min(drawn, MAX_POWER) / 20f);
        if (worked)
            litTimer = LIT_HOLD;
        else if (litTimer > 0)
            litTimer--;
        boolean lit = litTimer > 0;
        // Drive the block model: flip the lit state only when it actually changes (LIT is always
        // present on the electrolyzer block; guarded for safety). 2 = Block.UPDATE_CLIENTS.
        BlockState state = m_58900_();
        // Writes the block state only on a change, so a steady state costs no block update.
        if (state.m_61138_(ElectrolyzerBlock.LIT) && state.m_61143_(ElectrolyzerBlock.LIT) != lit)
            f_58857_.m_7731_(f_58858_, state.m_61124_(ElectrolyzerBlock.LIT, lit), 2);
    }

    /**
     * Converts up to {@code budget} joules of feed into product this tick.
     *
     * @return {@code true} if a recipe could run on the current feed and product cells
     */
    private boolean convert(float budget) {
        ElectrolysisRecipe recipe = recipeFor(feed.getFluid());
        if (recipe == null || recipe.ratio() <= 0)
            return false;

        FluidStack out = recipe.product();
        if (!product.isEmpty() && !product.getFluid().isFluidEqual(out))
            return false;          // the product cell holds a different fluid — refuse
        if (product.getFluidAmount() >= CAPACITY)
            return false;          // nowhere to put more output → don't draw this tick

        energy += budget;
        // Whole millibuckets affordable; the remainder stays in energy for later ticks. At 8 J/mB
        // and 5 J per tick, one mB is drained every 1.6 ticks on average.
        int units = (int) Math.floor(energy / recipe.joulesPerMb());
        // Units are limited by feed on hand; at most one unit's worth of unspent energy carries
        // over, so a short feed banks no power for a burst later.
        units = Math.min(units, feed.getFluidAmount());
        energy = Math.min(energy, (units + 1) * recipe.joulesPerMb());
        if (units <= 0)
            return true;           // a steady trickle of small rations: hold the lit state on
        energy -= units * recipe.joulesPerMb();
        feed.drain(units, IFluidHandler.FluidAction.EXECUTE);
        // Fractional product is carried: with ratio 0.5, one mB of feed adds 0.5 and a whole mB is
        // emitted every second unit.
        productCarry += units * recipe.ratio();
        int whole = (int) Math.floor(productCarry);
        if (whole > 0) {
            productCarry -= whole;
            FluidStack made = out.copy();
            made.setAmount(whole);
            // Output past CAPACITY goes back into the carry, to be emitted once there is room.
            productCarry += whole - product.fill(made, IFluidHandler.FluidAction.EXECUTE);
        }
        return true;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        if (power < 0.5f) {
            tooltip.add(Component.m_237113_("    ")
                    .m_7220_(Component.m_237115_("goggles.lorlenia.electrolyzer.idle"))
                    .m_130940_(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.m_237113_("    ")
                    .m_7220_(Component.m_237110_("goggles.lorlenia.electrolyzer.power", Math.round(power)))
                    .m_130940_(ChatFormatting.GRAY));
        }
        tooltip.add(Component.m_237113_("    ")
                .m_7220_(Component.m_237110_("goggles.lorlenia.electrolyzer.feed", feed.getFluidAmount(), CAPACITY))
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("    ")
                .m_7220_(Component.m_237110_("goggles.lorlenia.electrolyzer.product", product.getFluidAmount(), CAPACITY))
                .m_130940_(ChatFormatting.GRAY));
        return true;
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        // Energy and carry are saved so fractional progress survives reloads.
        tag.m_128365_("Feed", feed.writeToNBT(new CompoundTag()));
        tag.m_128365_("Product", product.writeToNBT(new CompoundTag()));
        tag.m_128350_("Energy", energy);
        tag.m_128350_("ProductCarry", productCarry);
        // Synced so the client's goggle tooltip shows the drawn power.
        tag.m_128350_("Power", power);
    }

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
        feed.readFromNBT(tag.m_128469_("Feed"));
        product.readFromNBT(tag.m_128469_("Product"));
        // Missing keys read as 0, so older saves start with no stored progress.
        energy = tag.m_128457_("Energy");
        productCarry = tag.m_128457_("ProductCarry");
        power = tag.m_128457_("Power");
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.FLUID_HANDLER)
            return handler.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Releases the capability so neighbours holding the LazyOptional drop it once the block is
        // removed.
        handler.invalidate();
    }

    /** Exposes the cells to outside automation: tank 0 is the feed cell, tank 1 the product. */
    private class CellHandler implements IFluidHandler {
        @Override public int getTanks() { return 2; }

        @Override public FluidStack getFluidInTank(int tank) {
            return (tank == 0 ? feed : product).getFluid();
        }

        @Override public int getTankCapacity(int tank) { return CAPACITY; }

        @Override public boolean isFluidValid(int tank, FluidStack stack) {
            // Only tank 0 reports accepting fluid; tank 1 is drain-only.
            return tank == 0 && isFeed(stack);
        }

        @Override public int fill(FluidStack resource, FluidAction action) {
            // Every fill is routed to the feed cell, whose own filter rejects fluids no recipe
            // accepts.
            return feed.fill(resource, action);
        }

        @Override public FluidStack drain(FluidStack resource, FluidAction action) {
            return product.drain(resource, action);
        }

        @Override public FluidStack drain(int maxDrain, FluidAction action) {
            return product.drain(maxDrain, action);
        }
    }
}
