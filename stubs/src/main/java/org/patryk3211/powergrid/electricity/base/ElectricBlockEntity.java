// Stand-in for org.patryk3211.powergrid.electricity.base.ElectricBlockEntity: a Create smart block entity whose ElectricBehaviour builds its circuit into the level's electric networks.
package org.patryk3211.powergrid.electricity.base;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class ElectricBlockEntity extends SmartBlockEntity implements IElectricEntity {
    @Nullable
    protected ElectricBehaviour electricBehaviour;

    public ElectricBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        electricBehaviour = specifyElectricBehaviour();
        behaviours.add(electricBehaviour);
    }

    /** The electric behaviour this block entity uses; a proxy can be returned instead. */
    public ElectricBehaviour specifyElectricBehaviour() {
        return new ElectricBehaviour(this);
    }

    @Nullable
    public ElectricBehaviour getElectricBehaviour() {
        return electricBehaviour;
    }

    @Override
    public void electricalTick() {
    }

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
    }
}
