// Stand-in for Create's com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity: a kinetic block that drives its network at a speed of its own.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class GeneratingKineticBlockEntity extends KineticBlockEntity {
    public GeneratingKineticBlockEntity(BlockEntityType<?> typeIn, BlockPos pos, BlockState state) {
        super(typeIn, pos, state);
    }

    /** The speed this block drives at; 0 drives nothing. */
    public float getGeneratedSpeed() {
        return 0;
    }

    /** Takes the generated speed and drives every block connected shaft to shaft with it. */
    public void updateGeneratedRotation() {
        float generated = getGeneratedSpeed();
        if (generated == 0 && source != this) {
            // Not driving: follow whatever drives the network, if anything.
            if (source == null) setSpeed(0);
            return;
        }
        if (f_58857_ == null || f_58857_.f_46443_) {
            setSpeed(generated);
            return;
        }
        if (source != null && source != this && network != null) network.remove(this);
        if (source != this) network = null;
        source = this;
        setSpeed(generated);
        propagate();
        if (generated == 0) source = null;
    }
}
