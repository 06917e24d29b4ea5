// Stand-in for Create's com.simibubi.create.content.equipment.wrench.WrenchItem: used on a wrenchable block it turns it, or picks it up when sneaking.
package com.simibubi.create.content.equipment.wrench;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

public class WrenchItem extends Item {
    public WrenchItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        BlockState state = context.m_43725_().m_8055_(context.m_8083_());
        if (!(state.m_60734_() instanceof IWrenchable wrenchable))
            return super.m_6225_(context);
        // Unlike Create's wrench, this stub does not check whether the player may build here, and
        // it still turns the block when there is no player.
        Player player = context.m_43723_();
        return player != null && player.m_6144_() ? wrenchable.onSneakWrenched(state, context)
                : wrenchable.onWrenched(state, context);
    }
}
