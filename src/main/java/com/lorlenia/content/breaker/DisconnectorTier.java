package com.lorlenia.content.breaker;

import net.minecraft.util.StringRepresentable;

import org.patryk3211.powergrid.electricity.base.IDecoratedTerminal;
import org.patryk3211.powergrid.electricity.base.TerminalBoundingBox;

/** Tier of a disconnector: id, rated voltage, rated current and the cap terminal box. */
public enum DisconnectorTier implements StringRepresentable {
    /** 400 kV, rated 1250 A. */
    KV400("400kv", 400_000f, 1250f,
            new TerminalBoundingBox(
                    IDecoratedTerminal.CONNECTOR, 6.5, 17.0, 6.75, 9.5, 19.25, 9.75)),
    /** 850 kV, rated 2000 A. */
    KV850("850kv", 850_000f, 2000f,
            new TerminalBoundingBox(
                    IDecoratedTerminal.CONNECTOR, 6.5, 17.0, 6.75, 9.5, 19.25, 9.75));

    /** Id stem for this tier; also its serialized name. */
    private final String id;
    /**
     * This is in volts; for example, KV400 stores 400000.
     */
    private final float ratingVolts;
    /**
     * This is in amperes.
     */
    private final float ratedAmps;
    /** The cap terminal box. */
    private final TerminalBoundingBox cap;

    /**
     * Both tiers currently share the same cap box, so only the id and the ratings tell them apart.
     */
    DisconnectorTier(final String id, final float ratingVolts, final float ratedAmps, final TerminalBoundingBox cap) {
        this.id = id;
        this.ratingVolts = ratingVolts;
        this.ratedAmps = ratedAmps;
        this.cap = cap;
    }

    public String id() { return id; }
    public float ratingVolts() { return ratingVolts; }
    public float ratedAmps() { return ratedAmps; }
    /** The cap terminal box of this tier. */
    public TerminalBoundingBox cap() { return cap; }
    /** Id of the half block of this tier, with a {@code _slotted} suffix when slotted. */
    public String halfId(final boolean slotted) { return "hv_disconnector_" + id + "_half" + (slotted ? "_slotted" : ""); }

    @Override
    public String m_7912_() {
        // The serialized name must match the state property values and stay stable, or saved block
        // states will no longer load.
        return id;
    }
}
