package com.lorlenia.electricity.ac;

/**
 * RMS and power meter for an AC branch. Each {@link #sample} folds the
 * instantaneous voltage and current into exponential running means of v², i²
 * and v·i, from which RMS values and real, apparent and reactive power are
 * derived.
 */
public class AcMeter {
    /** Time constant of the running means, in seconds. */
    private final double tau;
    // Running means of v², i², and v·i.
    private double meanV2, meanI2, meanVI;

    public AcMeter() {
        this(2.0);
    }

    public AcMeter(double tau) {
        this.tau = tau;
    }

    /**
     * @param dt time step of this sample, in seconds; non-positive steps are ignored
     */
    public void sample(double v, double i, double dt) {
        // A zero step would add nothing, and a negative step would give a negative alpha that
        // pushes the means away from the samples.
        if (dt <= 0)
            return;
        // Smoothing factor of a first-order low-pass filter: with the default tau 2 s and dt 0.05
        // s, alpha = 0.05 / 2.05 ≈ 0.024. alpha stays below 1, so a single sample never overshoots
        // the mean.
        double alpha = dt / (tau + dt);
        meanV2 += alpha * (v * v - meanV2);
        meanI2 += alpha * (i * i - meanI2);
        meanVI += alpha * (v * i - meanVI);
    }

    public double getVrms() {
        // Clamped so rounding can never hand a negative argument to sqrt.
        return Math.sqrt(Math.max(0, meanV2));
    }

    public double getIrms() {
        return Math.sqrt(Math.max(0, meanI2));
    }

    /** Signed real (active) power, watts. */
    public double getRealPower() {
        return meanVI;
    }

    /** Volt-amperes. */
    public double getApparentPower() {
        return getVrms() * getIrms();
    }

    /** Unsigned volt-amperes reactive: √(S²−P²), derived, never negative. */
    public double getReactivePower() {
        double s = getApparentPower();
        // S ≥ |P| holds for exact means, but rounding can make S² − P² slightly negative, so it is
        // clamped to zero.
        return Math.sqrt(Math.max(0, s * s - meanVI * meanVI));
    }

    /** P/S, or zero when there is no apparent power. */
    public double getPowerFactor() {
        double s = getApparentPower();
        // Sign follows P, so the ratio runs from −1 to 1.
        return s == 0 ? 0 : meanVI / s;
    }

    /** Clears the running means. */
    public void reset() {
        meanV2 = meanI2 = meanVI = 0;
    }
}
