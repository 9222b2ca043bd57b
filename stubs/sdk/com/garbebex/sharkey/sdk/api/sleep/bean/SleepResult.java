/*
 * Stand-in for the Sharkey bracelet SDK (stubs/sdk; no registry serves it): the bracelet is a
 * device, so this part of it only keeps what a test or the start command gives it (steps,
 * sleep, connection) and answers the calls the bracelet app makes.
 */
package com.garbebex.sharkey.sdk.api.sleep.bean;

public class SleepResult {
	private final int sleep_time_total;
	private final int sleep_time_deep;

	public SleepResult(int sleep_time_total, int sleep_time_deep) {
		this.sleep_time_total = sleep_time_total;
		this.sleep_time_deep = sleep_time_deep;
	}

	/** Minutes. */
	public int getSleep_time_total() {
		return sleep_time_total;
	}

	public int getSleep_time_deep() {
		return sleep_time_deep;
	}
}
