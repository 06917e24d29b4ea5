// Stand-in for Architectury's dev.architectury.core.item.ArchitecturyBucketItem: a bucket holding one bucket (1000 mB) of a fluid given by supplier, used as the game's BucketItem.
package dev.architectury.core.item;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class ArchitecturyBucketItem extends Item {
    private final Supplier<? extends Fluid> fluid;

    public ArchitecturyBucketItem(Supplier<? extends Fluid> fluid, Item.Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    public final Fluid getContainedFluid() { return fluid.get(); }

    /**
     * use (the game's BucketItem): the fluid's source block goes into the free or replaceable cell
     * in front of the block face looked at (within reach); a survival player is left an empty bucket.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!(player.m_19907_(player.m_7500_() ? 5.0 : 4.5, 1.0F, false) instanceof BlockHitResult hit)
                || hit.m_6662_() != HitResult.Type.BLOCK)
            return InteractionResultHolder.m_19098_(stack);
        BlockPos pos = hit.m_82425_().m_121945_(hit.m_82434_());
        BlockState there = level.m_8055_(pos);
        if (!there.m_60795_() && !there.m_247087_()) return InteractionResultHolder.m_19100_(stack);
        // Unlike the game's BucketItem, this plays no empty sound and sends no game event.
        level.m_7731_(pos, getContainedFluid().m_76145_().m_76188_(), 11);
        return InteractionResultHolder.m_19092_(player.m_150110_().f_35937_ ? stack : new ItemStack(Items.f_42446_), level.f_46443_);
    }
}
