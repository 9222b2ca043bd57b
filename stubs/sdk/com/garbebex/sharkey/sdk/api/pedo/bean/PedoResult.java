/*
 * Stand-in for the Sharkey bracelet SDK (stubs/sdk; no registry serves it): the bracelet is a
 * device, so this part of it only keeps what a test or the start command gives it (steps,
 * sleep, connection) and answers the calls the bracelet app makes.
 */
package com.garbebex.sharkey.sdk.api.pedo.bean;

public class PedoResult {
	private final float distance;
	private final float kCal;

	public PedoResult(float distance, float kCal) {
		this.distance = distance;
		this.kCal = kCal;
	}

	/** Kilometres. */
	public float getDistance() {
		return distance;
	}

	public float getkCal() {
		return kCal;
	}
}
