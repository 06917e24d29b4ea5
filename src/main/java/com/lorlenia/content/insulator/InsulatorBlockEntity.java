/*
 * Gives an insulator a circuit with one terminal whose node is guarded by an InsulationProtection.
 * The protection is created on first use, by whichever of circuit building, ticking, reading or
 * writing comes first, from the block's current rating. On the server each electrical tick
 * refreshes that rating, ticks the protection, and calls notifyUpdate when the tick reports true.
 */
package com.lorlenia.content.insulator;

import com.lorlenia.electricity.InsulationProtection;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;

/**
 * Block entity of an insulator: a single terminal guarded by an
 * {@link InsulationProtection} that follows the block's rating.
 */
public class InsulatorBlockEntity extends ElectricBlockEntity {
    private InsulationProtection protection;

    public InsulatorBlockEntity(BlockEntityType<?> blockEntityType, BlockPos pos, BlockState state) {
        super(blockEntityType, pos, state);
    }

    private InsulationProtection protection() {
        if (protection == null)
            protection = new InsulationProtection(currentRating());
        return protection;
    }

    private float currentRating() {
        // Blocks that aren't a RatedInsulator fall back to a rating of 600.
        return m_58900_().m_60734_() instanceof RatedInsulator rated ? rated.getRating(m_58900_()) : 600;
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        builder.setTerminalCount(1);
        protection().attach(builder, builder.terminalNode(0));
    }

    @Override
    public void electricalTick() {
        super.electricalTick();
        // Clients and entities with no level skip the protection logic.
        if(f_58857_ == null || f_58857_.f_46443_)
            return;
        // Rating follows the blockstate at runtime.
        protection().setRating(currentRating());
        if(protection().serverTick(f_58857_, f_58858_))
            notifyUpdate();
    }

    @Override
    protected void read(CompoundTag compound, boolean clientPacket) {
        super.read(compound, clientPacket);
        // Protection data is read from the same tag, after the parent's own fields.
        protection().read(compound, clientPacket, f_58857_, f_58858_);
    }

    @Override
    protected void write(CompoundTag compound, boolean clientPacket) {
        super.write(compound, clientPacket);
        protection().write(compound, clientPacket);
    }
}
