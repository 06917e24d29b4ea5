package com.lorlenia.content.alternator;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.PowerGrid;
import org.patryk3211.powergrid.kinetics.generator.IRotorAssemblyPart;
import org.patryk3211.powergrid.kinetics.generator.rotor.RotorBehaviour;

/**
 * All of the clutch's behaviour: grip, slippage, heat and failure.
 *
 * <p>In {@link Mode#DRIVE} the shaft drives the rotor; in {@link Mode#OUTPUT}
 * the rotor drives the shaft and is braked by the network's load.
 */
public class AlternatorClutchBlockEntity extends GeneratingKineticBlockEntity implements RotorBehaviour.IForceSource, IHaveGoggleInformation {
    /** Holding torque at full grip. */
    public static final float MAX_TORQUE = 2000f;

    /** Torque above which the clutch counts as overloaded. */
    public static final float BREAK_TORQUE = 1200f;

    /** Ticks of continuous overload before the clutch breaks. */
    private static final int BREAK_TICKS = 20;

    /** Fraction of the friction power that heats the plates. */
    private static final float HEAT_GAIN = 0.001f;

    /** Cooling, proportional to the current temperature. */
    private static final float COOL_RATE = 0.15f;

    /** Temperature at which the plates fail. */
    public static final float BREAK_TEMP = 100f;

    /**
     * Stored as a single "Output" boolean in NBT, so a third value would not survive a save.
     */
    public enum Mode {
        /** Shaft drives the rotor. This is the default. */
        DRIVE,
        /** Rotor drives the shaft. */
        OUTPUT,
    }

    private Mode mode = Mode.DRIVE;

    /** Fraction of {@link #MAX_TORQUE} the plates can hold. */
    private float grip = 1;

    /** Fraction of the offered force the rotor used; feeds the plate heat. */
    private float load;

    /** Plate temperature, driven by the slip and bled off by the air. */
    private float temperature;

    /**
     * Consecutive ticks with torque over BREAK_TORQUE; any tick under the limit resets it to 0.
     */
    private int overloadTicks;

    /** RPM the rotor is dragging the shaft at, in {@link Mode#OUTPUT}. */
    private int generatedSpeed;

    /** Stress ratio of the kinetic network. */
    private float networkLoad;

    protected RotorBehaviour rotorBehaviour;

    /**
     * Every 10 ticks lazyTick re-reads redstone and updates the output speed.
     */
    public AlternatorClutchBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        setLazyTickRate(10);
    }

    // ---- behaviours ----

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
        // The block must implement IRotorAssemblyPart or this cast fails; its inertia seeds the
        // rotor.
        rotorBehaviour = new RotorBehaviour(this, ((IRotorAssemblyPart) m_58900_().m_60734_()).getInertia(), 0);
        // The clutch supplies the force driving the rotor.
        rotorBehaviour.forceSource(this);
        behaviours.add(rotorBehaviour);
    }

    /**
     * No signal clamps the plates solid, a full signal releases them; in between
     * the grip scales linearly.
     */
    public void updateGrip(int redstoneSignal) {
        // The signal is clamped to 0..15. Signal 0 gives grip 1, signal 5 gives 1 - 5/15 ≈ 0.667,
        // and signal 15 gives 0.
        float g = 1 - Mth.m_14045_(redstoneSignal, 0, 15) / 15f;
        // Clients are synced only when grip actually changes, so the repeated lazyTick calls cost
        // nothing.
        if (g != grip) {
            grip = g;
            notifyUpdate();
        }
    }

    /** The shaft->rotor torque capacity at the current grip. */
    public float capacityTorque() {
        // For example, grip 0.667 gives 2000 × 0.667 ≈ 1333.
        return MAX_TORQUE * grip;
    }

    // ---- IForceSource: mode picks which direction the clamp acts ----

    @Override
    public float sourceForce(float speed) {
        // In OUTPUT the clutch does not drive the rotor.
        return mode == Mode.OUTPUT ? 0 : capacityTorque();
    }

    /** The rotor is driven toward the shaft's speed. */
    @Override
    public float forceSpeed() {
        // The rotor is pulled toward the kinetic network's speed, before any stress slowdown.
        return getTheoreticalSpeed();
    }

    @Override
    public void receiveUsedForce(float percent) {
        // This is the fraction of the offered force the rotor used, as reported by RotorBehaviour;
        // tick() turns it into torque and heat.
        load = percent;
    }

    @Override
    public float getGeneratedSpeed() {
        // In DRIVE the block generates nothing; it only follows the network.
        return mode == Mode.OUTPUT ? generatedSpeed : 0;
    }

    @Override
    public void lazyTick() {
        super.lazyTick();
        // Speed is generated only on the server.
        if (f_58857_ == null || f_58857_.f_46443_)
            return;

        updateGrip(f_58857_.m_277086_(f_58858_));

        if (mode != Mode.OUTPUT)
            return;
        // The rotor speed is cut to an int and clamped to ±maxRPM before it is pushed to the
        // network.
        int newSpeed = Mth.m_14045_((int) rotorBehaviour.getAngularVelocity(), -PowerGrid.maxRPM(), PowerGrid.maxRPM());
        // updateGeneratedRotation runs only on a change, since it rebuilds the network speed.
        if (newSpeed != generatedSpeed) {
            generatedSpeed = newSpeed;
            updateGeneratedRotation();
        }
    }

    /** Remembers the network's stress ratio. */
    @Override
    public void updateFromNetwork(float maximumStress, float currentStress, int networkSize) {
        super.updateFromNetwork(maximumStress, currentStress, networkSize);
        // A network with no capacity counts as unloaded, which avoids dividing by zero.
        networkLoad = maximumStress == 0 ? 0 : currentStress / maximumStress;
    }

    @Override
    public void tick() {
        super.tick();
        if (f_58857_ == null || f_58857_.f_46443_ || rotorBehaviour == null)
            return;

        if (mode == Mode.OUTPUT) {
            // Brake the rotor by the network's load, but never harder than what
            // would stop it within one tick.
            float wanted = capacityTorque() * networkLoad;
            // |ω| × inertia × 20 is the force that removes all of ω in one 1/20 s tick. The brake
            // is capped there so it stops the rotor instead of reversing it.
            float capacity = Math.abs(rotorBehaviour.getAngularVelocity() * rotorBehaviour.getInertia() * 20);
            float force = Math.min(wanted, capacity);
            // The brake opposes the rotation; at ω = 0 signum gives 0, so no force is applied.
            rotorBehaviour.applyTickForce(-force * Math.signum(rotorBehaviour.getAngularVelocity()));
        }

        // Slip between shaft and rotor heats the plates.
        var slip = Math.abs(forceSpeed() - rotorBehaviour.getAngularVelocity());

        // Friction power: torque times slip in rad/s.
        double slipRad = slip * Math.PI / 30D;
        // Overload uses the torque actually transmitted, not the capacity. At load 1 it needs grip
        // > 0.6, i.e. a signal under 6, to exceed 1200.
        double torque = load * capacityTorque();
        double friction = torque * slipRad;
        // First-order: heat gain against a loss proportional to how hot it is.
        temperature += (float) ((friction * HEAT_GAIN - temperature * COOL_RATE) / 20.0);
        if (temperature < 0)
            temperature = 0;

        // Sustained overtorque or overheating breaks the clutch.
        overloadTicks = torque > BREAK_TORQUE ? overloadTicks + 1 : 0;

        // BREAK_TICKS is 20 ticks, one second of continuous overtorque.
        if (overloadTicks >= BREAK_TICKS || temperature > BREAK_TEMP)
            fail();
    }

    private void fail() {
        // Break the block without dropping it.
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12018_, SoundSource.BLOCKS, 1.2f, 0.6f);
        // Passing false removes the block without drops; the sound plays at the same position for
        // everyone nearby.
        f_58857_.m_46961_(f_58858_, false);
    }

    // ---- mode toggle ----

    public void toggleMode() {
        // The DRIVE/OUTPUT switch also changes sourceForce, so from the next tick the rotor is
        // driven only in DRIVE.
        mode = mode == Mode.DRIVE ? Mode.OUTPUT : Mode.DRIVE;
        // Stale value would coast into whichever mode comes next.
        generatedSpeed = 0;
        updateGeneratedRotation();
        notifyUpdate();
    }

    public Component modeMessage() {
        return Component.m_237113_(mode == Mode.DRIVE ? "Clutch: shaft drives rotor" : "Clutch: rotor drives shaft");
    }

    public Mode getMode() {
        return mode;
    }

    public float getTemperature() {
        return temperature;
    }

    // ---- goggles ----

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);

        tooltip.add(Component.m_237115_("gui.lorlenia.alternator_clutch.info_header"));

        indented(tooltip, mode == Mode.DRIVE ? "Shaft drives rotor" : "Rotor drives shaft", ChatFormatting.GRAY);

        indented(tooltip, String.format("Grip        %.0f%%", grip * 100), grip > 0.99f ? ChatFormatting.RED : ChatFormatting.GRAY);
        indented(tooltip, String.format("Slipping    %.0f%%", load * 100), ChatFormatting.GRAY);
        indented(tooltip, String.format("Temperature %.0f / %.0f", temperature, BREAK_TEMP),
                temperature > BREAK_TEMP * 0.75f ? ChatFormatting.RED : ChatFormatting.GRAY);

        if (grip > 0.99f)
            indented(tooltip, "Clamped solid - will shear if synced out of phase", ChatFormatting.DARK_GRAY);
        return true;
    }

    private static void indented(List<Component> tooltip, String text, ChatFormatting style) {
        tooltip.add(Component.m_237113_("    ").m_7220_(Component.m_237113_(text).m_130940_(style)));
    }

    // ---- NBT ----

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
        mode = tag.m_128471_("Output") ? Mode.OUTPUT : Mode.DRIVE;
        // Tags without "Grip" fall back to full grip instead of 0, which would release the clutch.
        grip = tag.m_128441_("Grip") ? tag.m_128457_("Grip") : 1;
        temperature = tag.m_128457_("Temperature");
        generatedSpeed = tag.m_128451_("GeneratedSpeed");
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        tag.m_128379_("Output", mode == Mode.OUTPUT);
        tag.m_128350_("Grip", grip);
        tag.m_128350_("Temperature", temperature);
        tag.m_128405_("GeneratedSpeed", generatedSpeed);
    }
}
