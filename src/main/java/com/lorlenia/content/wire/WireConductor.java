package com.lorlenia.content.wire;

/** Conductor material of a wire variant -- drives the overheat threshold ({@link #overheatTemperature()}). */
public enum WireConductor {

	COPPER(1085f),
	IRON(1538f),
	GOLD(1064f);

	/** The material's melting point (°C) -- anchor for the overheat threshold. */
	public final float meltingPointC;

	WireConductor(float meltingPointC) {
		this.meltingPointC = meltingPointC;
	}

	/**
	 * The wire's overheat temperature (°C): a fixed fraction of the material's melting point.
	 */
	public float overheatTemperature() {
		// For copper 0.8 × 1085 gives 868 °C.
		return 0.8f * meltingPointC;
	}
}
