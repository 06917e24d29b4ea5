/*
 * Lists the breaker voltage tiers and the fixed values each one carries, with accessors and two
 * derived values: breaking current and insulation failure voltage.
 */
package com.lorlenia.content.breaker;

import com.lorlenia.electricity.InsulationProtection;

/**
 * Breaker voltage tiers: block id, insulator model, geometry in model pixels
 * and electrical ratings.
 */
public enum BreakerTier {
    /**
     * Columns: block id, insulator model, tip height, post offset and disc width in pixels, rated
     * volts, rated amps; the insulator names equal the paths BreakerModels.postFor returns for the
     * same tier.
     */
    TEN_KV("test_breaker", "insulator_10kv_a", 9f, 4f, 5f, 10_000f, 400f),
    WHITE_10KV("test_breaker_white", "insulator_10kv_b", 9f, 4f, 4.5f, 10_000f, 250f),
    THIRTY_FIVE_KV("test_breaker_35kv", "insulator_35kv_a", 11.5f, 5.5f, 7f, 35_000f, 630f),
    SEVENTY_KV("test_breaker_65kv", "insulator_70kv_a", 15f, 6.5f, 8f, 70_000f, 800f),
    HUNDRED_FIFTY_KV("test_breaker_100kv", "insulator_150kv_a", 23.75f, 7f, 8.5f, 150_000f, 1250f);

    private final String id;
    private final String insulatorModel;
    private final float tipHeightPx;
    private final float postDxPx;
    private final float discWidthPx;
    private final float ratingVolts;
    /** Continuous current rating. */
    private final float ratedAmps;

    BreakerTier(String id, String insulatorModel, float tipHeightPx, float postDxPx, float discWidthPx,
                float ratingVolts, float ratedAmps) {
        this.id = id;
        this.insulatorModel = insulatorModel;
        this.tipHeightPx = tipHeightPx;
        this.postDxPx = postDxPx;
        this.discWidthPx = discWidthPx;
        this.ratingVolts = ratingVolts;
        this.ratedAmps = ratedAmps;
    }

    public String id() {
        return id;
    }

    public String insulatorModel() {
        return insulatorModel;
    }

    public float tipHeightPx() {
        return tipHeightPx;
    }

    public float postDxPx() {
        return postDxPx;
    }

    public float discWidthPx() {
        return discWidthPx;
    }

    public float ratingVolts() {
        return ratingVolts;
    }

    public float ratedAmps() {
        return ratedAmps;
    }

    /**
     * Equals ratedAmps, so a ContactRating built from both accessors of one tier can interrupt
     * only while its decayed peak is at most the continuous rating, 400 A for TEN_KV.
     */
    public float breakingAmps() {
        return ratedAmps;
    }

    /**
     * Voltage at which the insulation fails: the rating scaled by
     * {@link InsulationProtection#headroom}.
     */
    public float failVolts() {
        // The multiplier comes from InsulationProtection, which receives the rating itself.
        return ratingVolts * InsulationProtection.headroom(ratingVolts);
    }
}
