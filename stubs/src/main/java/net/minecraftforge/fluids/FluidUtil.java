// Stand-in for Forge 1.20.1's net.minecraftforge.fluids.FluidUtil: fluid handlers of held containers (buckets) and the bucket-on-block transfer.
package net.minecraftforge.fluids;

import dev.architectury.core.fluid.ArchitecturyFlowingFluid;
import dev.architectury.core.item.ArchitecturyBucketItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public final class FluidUtil {
    public static final int BUCKET_VOLUME = 1000;

    private FluidUtil() {}

    /** A handler for a single bucket stack: the empty bucket or a filled Architectury bucket. */
    public static LazyOptional<IFluidHandlerItem> getFluidHandler(ItemStack stack) {
        // Only the empty bucket and Architectury buckets get a handler here; Forge asks the stack
        // for its FLUID_HANDLER_ITEM capability, so vanilla water and lava buckets and other
        // containers also answer.
        if (stack == null || stack.m_41619_() || !isBucket(stack.m_41720_()))
            return LazyOptional.empty();
        return LazyOptional.of(() -> new BucketHandler(stack.m_41777_()));
    }

    /** The fluid handler of the block entity at pos, seen from side. */
    public static LazyOptional<IFluidHandler> getFluidHandler(Level level, BlockPos pos, Direction side) {
        BlockEntity be = level.m_7702_(pos);
        if (be == null) return LazyOptional.empty();
        return be.getCapability(ForgeCapabilities.FLUID_HANDLER, side);
    }

    /**
     * Empties the held bucket into the block's handler, or fills an empty held bucket from it.
     * The player's hand gets the resulting bucket (creative players keep theirs). True if fluid moved.
     */
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, Level level, BlockPos pos,
            Direction side) {
        ItemStack held = player.m_21120_(hand);
        if (!isBucket(held.m_41720_())) return false;
        IFluidHandler block = getFluidHandler(level, pos, side).orElse(null);
        if (block == null) return false;
        BucketHandler bucket = new BucketHandler(ItemHandlerCopy.one(held));
        boolean moved;
        // The stub picks the direction by the bucket's content and plays no sound; Forge first
        // tries filling the held container from the block, then emptying it, and plays the fluid's
        // sound.
        if (bucket.contained().isEmpty()) {
            FluidStack simulated = block.drain(BUCKET_VOLUME, IFluidHandler.FluidAction.SIMULATE);
            if (simulated.getAmount() < BUCKET_VOLUME || bucket.fill(simulated, IFluidHandler.FluidAction.SIMULATE) < BUCKET_VOLUME)
                return false;
            FluidStack drained = block.drain(BUCKET_VOLUME, IFluidHandler.FluidAction.EXECUTE);
            moved = bucket.fill(drained, IFluidHandler.FluidAction.EXECUTE) == BUCKET_VOLUME;
        } else {
            FluidStack content = bucket.contained();
            if (block.fill(content, IFluidHandler.FluidAction.SIMULATE) < BUCKET_VOLUME)
                return false;
            block.fill(content, IFluidHandler.FluidAction.EXECUTE);
            bucket.drain(BUCKET_VOLUME, IFluidHandler.FluidAction.EXECUTE);
            moved = true;
        }
        if (moved && !player.m_7500_()) {
            ItemStack result = bucket.getContainer();
            if (held.m_41613_() == 1) {
                player.m_21008_(hand, result);
            } else {
                held.m_41774_(1);
                if (!player.m_150109_().m_36054_(result)) player.m_36176_(result, false);
            }
        }
        return moved;
    }

    private static boolean isBucket(Item item) {
        return item == Items.f_42446_ || item instanceof ArchitecturyBucketItem;
    }

    /** The bucket item holding a fluid, or null if the fluid has no bucket. */
    static Item bucketFor(Fluid fluid) {
        // Only Architectury fluids map to a bucket, so water or lava never fills an empty bucket
        // here, unlike Forge's bucket wrapper.
        if (fluid instanceof ArchitecturyFlowingFluid f) return f.getBucket();
        return null;
    }

    private static final class ItemHandlerCopy {
        static ItemStack one(ItemStack s) {
            ItemStack c = s.m_41777_();
            c.m_41764_(1);
            return c;
        }
    }

    /** One bucket: empty, or full with 1000 mB of its fluid. */
    private static final class BucketHandler implements IFluidHandlerItem {
        private ItemStack container;

        BucketHandler(ItemStack container) { this.container = container; }

        FluidStack contained() {
            if (container.m_41720_() instanceof ArchitecturyBucketItem b)
                return new FluidStack(b.getContainedFluid(), BUCKET_VOLUME);
            return FluidStack.EMPTY;
        }

        @Override public ItemStack getContainer() { return container; }

        @Override public int getTanks() { return 1; }

        @Override public FluidStack getFluidInTank(int tank) { return contained(); }

        @Override public int getTankCapacity(int tank) { return BUCKET_VOLUME; }

        /**
         * Forge's bucket wrapper answers true for every fluid.
         */
        @Override public boolean isFluidValid(int tank, FluidStack stack) { return bucketFor(stack.getFluid()) != null; }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (!contained().isEmpty() || resource.getAmount() < BUCKET_VOLUME) return 0;
            Item filled = bucketFor(resource.getFluid());
            if (filled == null) return 0;
            if (action.execute()) container = new ItemStack(filled);
            return BUCKET_VOLUME;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            if (resource == null || !resource.isFluidEqual(contained())) return FluidStack.EMPTY;
            return drain(resource.getAmount(), action);
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            FluidStack content = contained();
            if (content.isEmpty() || maxDrain < BUCKET_VOLUME) return FluidStack.EMPTY;
            if (action.execute()) container = new ItemStack(Items.f_42446_);
            return content;
        }
    }
}
