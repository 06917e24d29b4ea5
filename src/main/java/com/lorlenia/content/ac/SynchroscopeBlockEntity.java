package com.lorlenia.content.ac;

import com.lorlenia.electricity.ac.AcMeter;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.patryk3211.powergrid.electricity.base.ElectricBlockEntity;
import org.patryk3211.powergrid.electricity.base.IElectricEntity;
import org.patryk3211.powergrid.electricity.sim.ElectricWire;

/**
 * Compares phase and slip of two AC lines, each measured against a shared neutral on terminal 3.
 *
 * <p>The phase difference is only reported while both lines are live, share the neutral and
 * are slow enough to sample; otherwise a {@link Status} explains why instead.
 */
public class SynchroscopeBlockEntity extends ElectricBlockEntity implements IHaveGoggleInformation {

    private static final float SENSE_RESISTANCE = 5_000f;

    /**
     * Below this per line rms voltage, the line is treated as dead.
     */
    private static final double MIN_ACTIVE_VRMS = 3.0;

    /**
     * Length of one electrical tick in seconds.
     */
    private static final double TICK_SECONDS = 0.05;

    /**
     * Per-sample phase advance at or above which a line is treated as aliased.
     */
    private static final double MAX_SIN_WDT = 0.90;

    /**
     * Per-sample phase advance a line must exceed to count as oscillating.
     */
    private static final double MIN_SIN_WDT = 0.01;

    /**
     * Minimum ratio of the averaged cross phasor length to the averaged amplitude product;
     * below it the signal is reported as unstable.
     */
    private static final double MIN_COHERENCE = 0.05;

    /**
     * Ratio of |v1 + v2| to |v1| + |v2| below which the neutral is considered not shared.
     */
    private static final double DEGENERATE_RATIO = 1.0e-4;

    /**
     * Per-line reconstruction of in-phase and quadrature components.
     */
    private static final class Line {
        // Delay line for central difference derivative
        private double prev1;
        private double prev2;
        private int samples;
        private boolean ready;

        // slow mean-square trackers of the signal and its derivative
        private double meanSquare;
        private double meanDerivSquare;

        // in-phase and quadrature components; sinWdt is the estimated phase advance per sample
        private double mid;
        private double quad;
        private double sinWdt;

        // smoothed angular frequency of the line
        private double omegaAvg;
        private double prevAngle;
        private boolean anglePrimed;

        void push(double sample) {
            // Central difference over two ticks, so the derivative is aligned with prev1 rather
            // than with the new sample; that is why prev1 is used as the in-phase value below.
            double deriv = (sample - prev2) / (2.0 * TICK_SECONDS);
            double anchor = prev1;
            prev2 = prev1;
            prev1 = sample;
            // The first two samples only fill the delay line; until then prev2 and prev1 are not
            // real readings.
            if (samples < 2) { samples++; ready = false; return; }

            meanSquare = ema(meanSquare, anchor * anchor, 1.0);
            meanDerivSquare = ema(meanDerivSquare, deriv * deriv, 1.0);
            ready = meanSquare > 1.0e-9;
            if (!ready) {
                sinWdt = 0.0; mid = 0.0; quad = 0.0;
                return;
            }
            // For a sinusoid, rms of the derivative over rms of the signal equals omega, so gain
            // is the estimated angular frequency. For example, 1 Hz gives gain about 6.28 and
            // sinWdt about 0.314.
            double gain = Math.sqrt(meanDerivSquare / meanSquare);
            sinWdt = gain * TICK_SECONDS;
            mid = anchor;
            // derivative scaled back to the signal's amplitude
            quad = gain > 1.0e-9 ? deriv / gain : 0.0;

            // track the phase angle and smooth its rate of change
            double angle = Math.atan2(mid, quad);
            if(anglePrimed) {
                // The angle difference is wrapped before dividing, so a jump across ±pi reads as a
                // small step instead of nearly 2*pi.
                omegaAvg = ema(omegaAvg, wrapPi(angle - prevAngle) / TICK_SECONDS, 1.5);
            }
            prevAngle = angle;
            anglePrimed = true;
        }

        /**
         * True when the per-sample phase advance is too large to sample reliably.
         */
        boolean aliased() {
            return ready && sinWdt >= MAX_SIN_WDT;
        }
        /**
         * True when the line advances enough per sample to give a usable phase.
         */
        boolean oscillating() {
            return ready && sinWdt > MIN_SIN_WDT;
        }

        double amplitude(){
            return Math.hypot(mid, quad);
        }
        double frequencyHz(){
            // Frequency is reported as 0 whenever the line is dead, not oscillating or aliased, so
            // callers never see a rate from an unusable estimate.
            return ready && oscillating() && !aliased() ? omegaAvg / (2.0 * Math.PI) : 0.0;
        }
    }

    // Measurement state; the ordinal is sent to the client
    public enum Status{
        OK,
        NO_SIGNAL,
        NO_REFERENCE,
        TOO_FAST,
        UNSTABLE;

        /**
         * Out-of-range ids from a packet map to NO_SIGNAL instead of throwing.
         */
        public static Status byId(int id){
            var v = values();
            return id >= 0 && id < v.length ? v[id] : NO_SIGNAL;
        }
    }

    private ElectricWire sense1;
    private ElectricWire sense2;

    private final AcMeter amp1 = new AcMeter(1.0);
    private final AcMeter amp2 = new AcMeter(1.0);
    private final Line line1 = new Line();
    private final Line line2 = new Line();

    /**
     * Phase difference between the two lines in radians, in [-pi, pi). Updated only while the
     * status is {@link Status#OK}.
     */
    private double phaseDiff = 0.0;
    private double slip = 0.0;
    private boolean active = false;
    private double freq1 = 0.0;
    private double freq2 = 0.0;
    private Status status = Status.NO_SIGNAL;

    // Smoothed cross phasor of the two lines and the smoothed product of their amplitudes
    private double crossRe = 1.0, crossIm = 0.0, crossMag = 0.0;

    // slip smoothing state
    private double slipAvg = 0.0;
    private double prevRawPhase = 0.0;
    private boolean prevPhaseValid = false;
    private double tauUsed = 1.0;

    // floating neutral detector
    private double sumAvg = 0.0;
    private double magAvg = 0.0;

    private int idleSyncTimer = 0;

    public SynchroscopeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void buildCircuit(IElectricEntity.CircuitBuilder builder) {
        builder.setTerminalCount(3);
        // Both sense resistors share terminal 2 as the neutral, so v1 and v2 are each measured
        // against it.
        sense1 = builder.connect(SENSE_RESISTANCE, builder.terminalNode(0), builder.terminalNode(2));
        sense2 = builder.connect(SENSE_RESISTANCE, builder.terminalNode(1), builder.terminalNode(2));
    }

    @Override
    public void electricalTick() {
        super.electricalTick();
        // Measurement state is only advanced on the server; clients receive the results through
        // the sync tag.
        if (f_58857_ == null || f_58857_.f_46443_) {
            return;
        }
        if (sense1 == null || sense2 == null) {
            return;
        }
        // one electrical tick is 0.05 s, so each reading is sampled at that interval

        double v1 = sense1.potentialDifference();
        double v2 = sense2.potentialDifference();


        amp1.sample(v1, 0.0, TICK_SECONDS);
        amp2.sample(v2, 0.0, TICK_SECONDS);
        line1.push(v1);
        line2.push(v2);

        // If both sense wires sit on the same floating node, v1 and v2 cancel and this average
        // stays near zero while magAvg does not.
        sumAvg = ema(sumAvg, Math.abs(v1 + v2), 2.0);
        magAvg = ema(magAvg, Math.abs(v1) + Math.abs(v2), 2.0);

        freq1 = line1.frequencyHz();
        freq2 = line2.frequencyHz();

        // accumulate the cross phasor
        if (line1.ready && line2.ready) {
            // This is the product of line 1 with the conjugate of line 2, so its angle is the
            // phase of line 1 minus line 2 and its length is at most the amplitude product.
            double re = line1.quad * line2.quad + line1.mid * line2.mid;
            double im = line1.mid  * line2.quad - line1.quad * line2.mid;
            double mag = line1.amplitude() * line2.amplitude();
            // The frequency floor keeps the division below finite when a line reads 0 Hz.
            double slowest = Math.max(TICK_SECONDS, Math.min(freq1, freq2));

            // The filter spans about two periods of the slower line, clamped to 0.5 to 8 s. For
            // example, 1 Hz gives 2 s and 0.1 Hz gives 8 s.
            tauUsed = Math.min(8.0, Math.max(0.5, 2.0 / slowest));
            crossRe = ema(crossRe, re, tauUsed);
            crossIm = ema(crossIm, im, tauUsed);
            crossMag = ema(crossMag, mag, tauUsed);
        }

        // Called after the filters update, so evaluate sees this tick's averages.
        status = evaluate();

        if(status == Status.OK) {
            double rawPhase = Math.atan2(crossIm, crossRe);
            if (prevPhaseValid) {
                double step = wrapPi(rawPhase - prevRawPhase) / TICK_SECONDS;
                slipAvg = ema(slipAvg, step, 0.75);
            }
            prevRawPhase = rawPhase;
            prevPhaseValid = true;
            // compensate the lag of the cross phasor filter
            slip = slipAvg;
            // A first-order filter with time constant tau lags a phase ramp of rate slip by
            // atan(slip*tau); adding it back estimates the present phase. For example, slip 0.5
            // rad/s with tau 2 s adds about 45 degrees.
            phaseDiff = wrapPi(rawPhase + Math.atan(slipAvg * tauUsed));
        }else {
            // reset as the readings are useless.
            slip = 0.0;
            // Clearing prevPhaseValid stops the first step after recovery from being measured
            // against a stale phase.
            slipAvg = 0.0;
            prevPhaseValid = false;
        }
        active = status == Status.OK;
        if(active) {
            notifyUpdate();
        }else if(++idleSyncTimer >= 20){
            idleSyncTimer = 0;
            notifyUpdate();
        }
    }

    private Status evaluate(){
        // Both lines must be energized before either reading means anything.
        if (amp1.getVrms() <= MIN_ACTIVE_VRMS || amp2.getVrms() <= MIN_ACTIVE_VRMS) {
            return Status.NO_SIGNAL;
        }
        // Floating neutral: |v1 + v2| stays tiny compared to |v1| + |v2|.
        if (magAvg > 1.0e-6 && (sumAvg / magAvg) < DEGENERATE_RATIO) {
            return Status.NO_REFERENCE;
        }
        if (!line1.ready || !line2.ready) {
            return Status.UNSTABLE;
        }
        if (line1.aliased() || line2.aliased()) {
            return Status.TOO_FAST;
        }
        if (!line1.oscillating() || !line2.oscillating()) {
            return Status.UNSTABLE;
        }
        // Coherence near 1 means the cross phasor keeps a steady angle; when the lines drift apart
        // fast, the averaged vectors cancel and the ratio falls.
        if (crossMag <= 1.0e-6 || Math.hypot(crossRe, crossIm) / crossMag < MIN_COHERENCE) {
            return Status.UNSTABLE;
        }
        return Status.OK;
    }

    private static double ema(double prev, double sample, double tau) {
        // Discrete low-pass with time constant tau in seconds. For example, tau 1.0 gives alpha
        // about 0.048 per tick.
        double alpha = TICK_SECONDS / (tau + TICK_SECONDS);
        return prev + alpha * (sample - prev);
    }

    private static double wrapPi(double angle) {
        // Java's % keeps the sign of the dividend, so negative results are shifted up; the output
        // is in [-pi, pi).
        double x = (angle + Math.PI) % (2.0 * Math.PI);
        if (x < 0.0) x += 2.0 * Math.PI;
        return x - Math.PI;
    }

    public double getPhaseDiff() { return phaseDiff; }

    /** Current slip in rad/s; 0 means synchronous. Only meaningful when {@link #isActive()}. */
    public double getSlip() { return slip; }

    public boolean isActive() { return active; }

    public double getFrequency1() { return freq1; }
    public double getFrequency2() { return freq2; }
    public Status getStatus() { return status; }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.m_237115_("gui.lorlenia.synchroscope.info_header"));
        switch (status) {
            case NO_SIGNAL -> indented(tooltip, "No signal on one or both lines", ChatFormatting.GRAY);
            case NO_REFERENCE -> {
                indented(tooltip, "Neutral not shared", ChatFormatting.RED);
                indented(tooltip, "Bond both neutrals to terminal 3", ChatFormatting.DARK_GRAY);
            }
            case TOO_FAST -> indented(tooltip, "Line frequency too high to measure", ChatFormatting.RED);
            case UNSTABLE -> indented(tooltip, "Signal unstable", ChatFormatting.YELLOW);
            case OK -> {
                indented(tooltip, String.format("Line 1  %.3f Hz", freq1), ChatFormatting.GRAY);
                indented(tooltip, String.format("Line 2  %.3f Hz", freq2), ChatFormatting.GRAY);
                indented(tooltip, String.format("Phase   %+.1f deg", Math.toDegrees(phaseDiff)),
                        Math.abs(phaseDiff) < Math.toRadians(10.0) ? ChatFormatting.GREEN : ChatFormatting.GRAY);
                indented(tooltip, String.format("Slip    %+.3f Hz", slip / (2.0 * Math.PI)),
                        Math.abs(slip) < 0.1 ? ChatFormatting.GREEN : ChatFormatting.GRAY);
            }
        }
        return true;
    }

    private static void indented(List<Component> tooltip, String text, ChatFormatting style) {
        tooltip.add(Component.m_237113_("    ").m_7220_(Component.m_237113_(text).m_130940_(style)));
    }

    @Override
    protected void read(CompoundTag tag, boolean clientPacket) {
        super.read(tag, clientPacket);
        if (clientPacket) {
            phaseDiff = tag.m_128459_("PhaseDiff");
            slip = tag.m_128459_("Slip");
            active = tag.m_128471_("Active");
            freq1 = tag.m_128459_("Freq1");
            freq2 = tag.m_128459_("Freq2");
            status = Status.byId(tag.m_128445_("Status"));
        }
    }

    @Override
    protected void write(CompoundTag tag, boolean clientPacket) {
        super.write(tag, clientPacket);
        if (clientPacket) {
            tag.m_128347_("PhaseDiff", phaseDiff);
            tag.m_128347_("Slip", slip);
            tag.m_128379_("Active", active);
            tag.m_128347_("Freq1", freq1);
            tag.m_128347_("Freq2", freq2);
            // Status goes out as its ordinal, so reordering the enum changes what clients decode.
            tag.m_128344_("Status", (byte) status.ordinal());
        }
    }

}
