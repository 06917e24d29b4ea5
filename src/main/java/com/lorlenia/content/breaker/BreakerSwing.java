package com.lorlenia.content.breaker;

/** How a breaker's contact swings; also selects the slot model. */
public enum BreakerSwing {
    /**
     * Empty suffix keeps the plain block id for vertical breakers.
     */
    VERTICAL("", 80f),

    /**
     * Horizontal breakers open 25 degrees, against 80 for vertical ones.
     */
    HORIZONTAL("_h", 25f);

    private final String idSuffix;
    /** Swing to open, in degrees. */
    private final float openAngleDeg;

    BreakerSwing(String idSuffix, float openAngleDeg) {
        this.idSuffix = idSuffix;
        this.openAngleDeg = openAngleDeg;
    }

    /** Suffix appended to block ids. */
    public String idSuffix() {
        return idSuffix;
    }

    public float openAngleDeg() {
        return openAngleDeg;
    }
}
