// Stand-in for org.patryk3211.powergrid.electricity.grounding.GroundingRodBlockEntity: the grounding rod's block entity (its terminal bonded to ground) and the damage source of a zap through a grounded block.
package org.patryk3211.powergrid.electricity.grounding;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;

public class GroundingRodBlockEntity extends ElectricBlockEntity {
    /** Resistance from the rod's terminal to ground, ohms. */
    public static final double GROUND_RESISTANCE = 1.0;

    public GroundingRodBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        builder.setTerminalCount(1);
        builder.connect(GROUND_RESISTANCE, builder.terminalNode(0), null);
    }

    /** Damage dealt by current leaking to ground through a block. */
    public static class GroundingRodDamageSource extends DamageSource {
        public GroundingRodDamageSource(Holder<DamageType> type, Block block) {
            super(type);
        }
    }
}
