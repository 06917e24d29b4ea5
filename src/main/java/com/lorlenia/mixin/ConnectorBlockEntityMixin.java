/*
 * Gives each connector block entity its own InsulationProtection and routes circuit building,
 * electrical ticks, and save and sync data through it. When the circuit is built, the protection
 * is attached at terminal node 0. On each server electrical tick it updates, and notifyUpdate is
 * called whenever it reports a change. On read and write, it handles the tag after the superclass
 * has handled its own data.
 */
package com.lorlenia.mixin;

import com.lorlenia.electricity.InsulationProtection;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.wireconnector.ConnectorBlockEntity;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks {@link InsulationProtection} onto {@link ConnectorBlockEntity}: it is attached to the
 * circuit at terminal 0, ticked on the server, and read and written with the block entity.
 * See {@link InsulationProtection} for the rules.
 */
@Mixin(ConnectorBlockEntity.class)
public abstract class ConnectorBlockEntityMixin extends ElectricBlockEntity {

    @Unique
    private InsulationProtection lorlenia$protection;

    private ConnectorBlockEntityMixin(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Unique
    private InsulationProtection lorlenia$protection() {
        if (lorlenia$protection == null) {
            // The protection is created on first use rather than in a constructor, so build, tick,
            // read and write all find it whichever of them runs first.
            lorlenia$protection = new InsulationProtection(1000f);
        }
        return lorlenia$protection;
    }

    @Inject(method = "buildCircuit", at = @At("TAIL"), remap = false)
    private void lorlenia$attachGround(IElectricEntity.CircuitBuilder builder, CallbackInfo ci) {
        lorlenia$protection().attach(builder, builder.terminalNode(0));
    }

    @Override
    public void electricalTick() {
        super.electricalTick();
        // A missing level or a client level stops here, so the protection state only advances on
        // the server.
        if (this.f_58857_ == null || this.f_58857_.f_46443_) return;
        // notifyUpdate is called only when serverTick returns true; ticks that change nothing send
        // nothing.
        if (lorlenia$protection().serverTick(this.f_58857_, this.f_58858_)) notifyUpdate();
    }

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
        lorlenia$protection().read(tag, clientPacket, this.f_58857_, this.f_58858_);
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        lorlenia$protection().write(tag, clientPacket);
    }

}
