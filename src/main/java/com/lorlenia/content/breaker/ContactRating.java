package com.lorlenia.content.breaker;

import net.minecraft.nbt.CompoundTag;

/**
 * Contact heating of a breaker: heat rises with the square of the load over
 * the rated current and the contact welds at heat 1. Also tracks a decaying
 * peak current for the breaking check.
 */
public final class ContactRating {

    /** Heating time constant in seconds. */
    public static final float TAU_SECONDS = 30.0f;
    /** Heat level worth an overheat warning. */
    public static final float OVERHEAT_WARNING = 0.5f;

    /** Per-sample decay factor of the tracked peak current. */
    private static final float PEAK_DECAY = 0.8f;

    /** Sampling period in seconds. */
    private static final float DT = 0.05f;

    private final float ratedAmps;
    private final float breakingAmps;
    private float heat;
    private float peakAmps;
    private float syncedHeat;
    private float syncedPeak;

    public ContactRating(float ratedAmps, float breakingAmps) {
        this.ratedAmps = ratedAmps;
        this.breakingAmps = breakingAmps;
    }

    public float ratedAmps() {
        return ratedAmps;
    }

    public float breakingAmps() {
        return breakingAmps;
    }

    public float heat() {
        return heat;
    }

    public float peakAmps() {
        return peakAmps;
    }

    /** @return true exactly on the sample the contact welds. */
    public boolean tick(double amps) {
        float absAmps = (float) Math.abs(amps);
        // Peak falls by 20% per sample unless a larger current replaces it.
        peakAmps = Math.max(absAmps, peakAmps * PEAK_DECAY);
        float load = absAmps / ratedAmps;
        boolean wasWelded = heat >= 1f;
        // Heat grows only above rated current and cools below it, floored at 0. Example: twice
        // rated load adds 0.05 * 3 / 30 = 0.005 per sample, so welding from cold takes 200 samples
        // (10 s at 0.05 s).
        heat = Math.max(0f, heat + DT * (load * load - 1f) / TAU_SECONDS);
        // Stays welded while heat is at least 1, but reports the weld only on the crossing sample.
        return !wasWelded && heat >= 1f;
    }

    /** True if the recent peak current is within the breaking rating. */
    public boolean canInterrupt() {
        return peakAmps <= breakingAmps;
    }

    /** True when heat or peak drifted enough since the last sync to send an update; then records the new values. */
    public boolean needsSync() {
        boolean drift = Math.abs(heat - syncedHeat) > 0.02f
            || Math.abs(peakAmps - syncedPeak) > Math.max(1f, syncedPeak * 0.05f);
        if (drift) {
            syncedHeat = heat;
            syncedPeak = peakAmps;
        }
        return drift;
    }

    /** Heat is always read; the peak only from client packets. */
    public void read(CompoundTag tag, boolean clientPacket) {
        heat = tag.m_128457_("ContactHeat");
        if (clientPacket) {
            peakAmps = tag.m_128457_("ContactAmps");
        }
    }

    public void write(CompoundTag tag, boolean clientPacket) {
        // Zero heat is not written; reading a missing key gives 0, so it restores the same value.
        if (heat > 0f) {
            tag.m_128350_("ContactHeat", heat);
        }
        if (clientPacket) {
            tag.m_128350_("ContactAmps", peakAmps);
        }
    }
}
