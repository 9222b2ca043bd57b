/*
 * Stand-in for the Sharkey bracelet SDK (stubs/sdk; no registry serves it): the bracelet is a
 * device, so this part of it only keeps what a test or the start command gives it (steps,
 * sleep, connection) and answers the calls the bracelet app makes.
 */
package com.garbebex.sharkey.sdk.api.sleep.bean;

/** Last night's sleep as the bracelet records it: minutes asleep and minutes of deep sleep. */
public class SleepDataBean {
	private final int minutes;
	private final int deepMinutes;

	public SleepDataBean(int minutes, int deepMinutes) {
		this.minutes = minutes;
		this.deepMinutes = deepMinutes;
	}

	public int getMinutes() {
		return minutes;
	}

	public int getDeepMinutes() {
		return deepMinutes;
	}
}
