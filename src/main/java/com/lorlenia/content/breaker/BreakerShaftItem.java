/*
 * Creates a BreakerShaftEntity when used on a breaker or a shaft-bottom block, finding the other
 * end by scanning straight down or up. The client returns early and the server does the work,
 * checking for a duplicate before spawning. Every refusal still reports success, with an
 * action-bar message.
 */
package com.lorlenia.content.breaker;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Places a breaker shaft between a breaker and the shaft-bottom block below it; use on either end. */
public class BreakerShaftItem extends Item {

    public BreakerShaftItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos clicked = ctx.m_8083_();
        BlockState state = level.m_8055_(clicked);
        boolean onBreaker = state.m_60734_() instanceof TestBreakerBlock;
        // A StandaloneDrive is a shaft bottom by type but never accepts a shaft here, matching the
        // entity's own validity check.
        boolean onBottom = state.m_60734_() instanceof BreakerShaftBottom
            && !(state.m_60734_() instanceof StandaloneDrive);
        if (!onBreaker && !onBottom) {
            return InteractionResult.PASS;
        }
        // The client only reports success; the search and the spawn happen on the server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        Player player = ctx.m_43723_();
        BlockPos top;
        BlockPos bottom;
        // A block that is both a breaker and a bottom is handled as a breaker.
        if (onBreaker) {
            // Used on the breaker itself: the bottom block must be below it.
            BlockPos attachment = scan(level, clicked, -1, BreakerShaftBottom.class);
            if (attachment == null) {
                return feedback(player, "no_handle");
            }
            top = clicked;
            bottom = attachment;
        } else {
            BlockPos breaker = scan(level, clicked, 1, TestBreakerBlock.class);
            if (breaker == null) {
                return feedback(player, "no_breaker");
            }
            top = breaker;
            bottom = clicked;
        }

        if (shaftExists(level, top, bottom)) {
            return feedback(player, "exists");
        }

        level.m_7967_(BreakerShaftEntity.create(level, top, bottom));
        level.m_5594_(null, bottom, SoundEvents.f_12200_, SoundSource.BLOCKS, 0.7f, 1.2f);
        // Players with instant build, as in creative mode, keep the item.
        if (player != null && !player.m_150110_().f_35937_) {
            ctx.m_43722_().m_41774_(1);
        }
        return InteractionResult.SUCCESS;
    }

    /** First block of the wanted kind within MAX_LENGTH blocks along dy, skipping standalone drives, or null. */
    private static BlockPos scan(Level level, BlockPos from, int dy, Class<?> target) {
        BlockPos.MutableBlockPos cursor = from.m_122032_();
        // The cursor moves before each check, so the clicked block itself never matches; going
        // down from y 64, blocks 63 through 40 are tested.
        for (int i = 0; i < BreakerShaftEntity.MAX_LENGTH; i++) {
            cursor.m_122184_(0, dy, 0);
            Block block = level.m_8055_(cursor).m_60734_();
            if (target.isInstance(block) && !(block instanceof StandaloneDrive)) {
                return cursor.m_7949_();
            }
        }
        return null;
    }

    private static boolean shaftExists(Level level, BlockPos top, BlockPos bottom) {
        // Searches the union of both end blocks, grown by one block; only a shaft with exactly
        // these two ends counts as a duplicate.
        AABB box = new AABB(bottom).m_82367_(new AABB(top)).m_82400_(1);
        for (BreakerShaftEntity shaft : level.m_45976_(BreakerShaftEntity.class, box)) {
            if (shaft.getTop().equals(top) && shaft.getBottom().equals(bottom)) {
                return true;
            }
        }
        return false;
    }

    /** Shows a status message to the player and consumes the use. */
    private static InteractionResult feedback(Player player, String key) {
        if (player != null) {
            // Shown above the hotbar under the key message.lorlenia.breaker_shaft.<key>; SUCCESS
            // is returned so the failed use still counts as handled.
            player.m_5661_(Component.m_237115_("message.lorlenia.breaker_shaft." + key), true);
        }
        return InteractionResult.SUCCESS;
    }
}
