package com.lorlenia.content.alternator;

import com.lorlenia.electricity.ac.AlternatorCoupling;
import com.lorlenia.electricity.ac.SynchronousMachine;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.ElectricBehaviour;
import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.node.IElectricNode;
import org.patryk3211.powergrid.electricity.sim.special.IRotor;
import org.patryk3211.powergrid.kinetics.generator.IRotorAssemblyPart;
import org.patryk3211.powergrid.kinetics.generator.rotor.RotorBehaviour;

/**
 * The output tower: the actual 3-phase synchronous generator. Its rotor is
 * owned by the {@link RotorBehaviour} (from PowerGrid) and its phase windings are
 * {@link AlternatorCoupling}s built into the electrical network.
 *
 * <p>The machine parameters are fixed.
 */
public class AlternatorOutBlockEntity extends ElectricBlockEntity implements IHaveGoggleInformation {

    /** Rotor flux linkage λ (Wb). */
    private static final float FIELD = 8.0f;
    /**
     * One pole pair, so the electrical frequency equals the mechanical rotation frequency of the
     * rotor.
     */
    private static final int POLE_PAIRS = 1;

    /**
     * Created in addBehaviours and may be null before then, so every rotor access checks it for
     * null.
     */
    protected RotorBehaviour rotorBehaviour;
    /**
     * Created lazily by rotor() and shared by every winding that buildCircuit wires up.
     */
    private IRotor rotor;
    private AlternatorCoupling[] phases;

    // Synced observables for the goggle HUD.
    private final float[] vrms = new float[3];
    private boolean energised = false;
    private float rpm = 0;
    private int syncTimer = 0;

    // Saved winding positions, applied once circuit-build wires the couplings.
    private double[] pendingTheta;

    /**
     * Behaviours are added by addBehaviours, not here, so rotorBehaviour stays null until that
     * runs.
     */
    public AlternatorOutBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        // The inertia half of the rotor (drive/drag) — reused straight from PowerGrid.
        rotorBehaviour = new RotorBehaviour(this,
                ((IRotorAssemblyPart) m_58900_().m_60734_()).getInertia(), 0);
        // The rotor behaviour is added before super.addBehaviours, so it is already in place when
        // the electric behaviour is looked up below.
        behaviours.add(rotorBehaviour);
        super.addBehaviours(behaviours);
        // Hook the rotor behaviour into the electric behaviour's sync.
        ElectricBehaviour electric = getElectricBehaviour();
        // The electric behaviour can be absent, and in that case the rotor state is not appended
        // to its sync.
        if (electric != null)
            electric.setSyncAppender(rotorBehaviour);
    }

    @Override
    public void remove() {
        super.remove();
        // Removing the block entity before addBehaviours has run leaves rotorBehaviour null, which
        // this check allows for.
        if (rotorBehaviour != null)
            rotorBehaviour.remove();
    }

    /**
     * Every method falls back to zero or a no-op while rotorBehaviour is null, so the circuit can
     * be built before the behaviour exists.
     */
    private IRotor rotor() {
        if (rotor == null) {
            rotor = new IRotor() {
                public float getInertia() {
                    return rotorBehaviour == null ? 0 : rotorBehaviour.getInertia();
                }

                public float getAngularVelocity() {
                    return rotorBehaviour == null ? 0 : rotorBehaviour.getAngularVelocity();
                }

                // This is the counter-torque the windings put back on the rotor, handed straight
                // to the inertia behaviour.
                @Override
                public void applyTickForce(float counterTorque) {
                    if (rotorBehaviour != null)
                        rotorBehaviour.applyTickForce(counterTorque);
                }
            };
        }
        return rotor;
    }

    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        // Terminals: 0=phase A, 1=phase B, 2=phase C, 3=neutral.
        builder.setTerminalCount(4);
        // The wye holds three phase nodes around a shared neutral, and the returned couplings come
        // in the same order as terminals 0 to 2.
        phases = SynchronousMachine.buildWye(builder,
                new IElectricNode[] { builder.terminalNode(0), builder.terminalNode(1), builder.terminalNode(2) },
                builder.terminalNode(3), rotor(), POLE_PAIRS, FIELD);
        // When a save was read before the circuit existed, its winding angles are only applied
        // here.
        applyPendingTheta();
    }

    @Override
    public void electricalTick() {
        super.electricalTick();
        // Only the server computes the observables, and only after buildCircuit has wired the
        // couplings.
        if (f_58857_ == null || f_58857_.f_46443_ || phases == null || phases[0] == null)
            return;

        rpm = rotorBehaviour == null ? 0 : rotorBehaviour.getAngularVelocity();
        // Energised is true only if at least one phase reads above 0.01 V RMS this tick.
        energised = false;
        for (int i = 0; i < 3; i++) {
            vrms[i] = (float) phases[i].getMeter().getVrms();
            if (vrms[i] > 0.01f)
                energised = true;
        }

        // The HUD values are pushed to clients every 20 ticks instead of every tick, which limits
        // packet traffic.
        if (++syncTimer >= 20) {
            syncTimer = 0;
            notifyUpdate();
        }
    }

    /** Output frequency from the per-phase coupling, or an RPM-derived estimate before build. */
    public double getFrequency() {
        if (phases != null && phases[0] != null)
            return phases[0].getFrequency();
        // RPM times π/30 gives rad/s, times pole pairs gives electrical rad/s, and dividing by 2π
        // gives Hz. FREQ_SCALE (0.25) then scales the result, so 60 RPM gives 0.25 Hz.
        return Math.abs(rpm) * (Math.PI / 30.0) * POLE_PAIRS * AlternatorCoupling.FREQ_SCALE / (2.0 * Math.PI);
    }

    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.m_237115_("gui.lorlenia.alternator.info_header"));
        indented(tooltip, String.format("Rotor      %.0f RPM", rpm), ChatFormatting.GRAY);
        indented(tooltip, String.format("Frequency  %.3f Hz", getFrequency()), ChatFormatting.GRAY);
        indented(tooltip, String.format("Vrms  A %.1f  B %.1f  C %.1f", vrms[0], vrms[1], vrms[2]),
                ChatFormatting.GRAY);

        // The stopped warning takes priority, because a stopped rotor would also show as no
        // circuit.
        if (Math.abs(rpm) < 0.5f) {
            indented(tooltip, "Rotor stopped — drive the assembly through a clutch", ChatFormatting.RED);
        } else if (!energised) {
            indented(tooltip, "No circuit — wire at least one phase and the neutral", ChatFormatting.RED);
        }
        return true;
    }

    private static void indented(List<Component> tooltip, String text, ChatFormatting style) {
        tooltip.add(Component.m_237113_("    ").m_7220_(Component.m_237113_(text).m_130940_(style)));
    }

    // Apply a queued saved winding position to the linked couplings once built.
    private void applyPendingTheta() {
        // Does nothing until both a saved angle set and built couplings exist, so it is safe to
        // call from either read or buildCircuit.
        if (pendingTheta == null || phases == null)
            return;
        // A shorter saved array only sets the angles it has, and the remaining windings keep their
        // current angle.
        for (int i = 0; i < 3 && i < pendingTheta.length; i++) {
            if (phases[i] != null)
                phases[i].setTheta(pendingTheta[i]);
        }
        // Cleared after use, so a later rebuild does not reapply stale angles.
        pendingTheta = null;
    }

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
        // Client packets carry only the HUD values, and saved angles arrive only from a full save.
        if (clientPacket) {
            for (int i = 0; i < 3; i++)
                vrms[i] = tag.m_128457_("Vrms" + i);
            energised = tag.m_128471_("Energised");
            rpm = tag.m_128457_("Rpm");
        } else if (tag.m_128441_("Theta")) {
            // Queue the saved winding angles and apply them now if the circuit is already built.
            double[] theta = new double[3];
            for (int i = 0; i < 3; i++)
                theta[i] = tag.m_128469_("Theta").m_128459_(String.valueOf(i));
            pendingTheta = theta;
            applyPendingTheta();
        }
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        if (clientPacket) {
            // Only the displayed values are synced; the per-winding electrical angles go in the save only.
            for (int i = 0; i < 3; i++)
                tag.m_128350_("Vrms" + i, vrms[i]);
            tag.m_128379_("Energised", energised);
            tag.m_128350_("Rpm", rpm);
        } else if (phases != null && phases[0] != null) {
            // Save each winding's instantaneous electrical angle so a reload keeps the operating phase.
            CompoundTag theta = new CompoundTag();
            // Each winding's angle is saved under the keys "0" to "2", which read parses back.
            for (int i = 0; i < 3; i++)
                theta.m_128347_(String.valueOf(i), phases[i].getTheta());
            tag.m_128365_("Theta", theta);
        }
    }
}
