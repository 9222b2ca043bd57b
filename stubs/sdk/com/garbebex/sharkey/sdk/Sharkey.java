/*
 * Stand-in for the Sharkey bracelet SDK (stubs/sdk; no registry serves it): the bracelet is a
 * device, so this part of it only keeps what a test or the start command gives it (steps,
 * sleep, connection) and answers the calls the bracelet app makes.
 */
package com.garbebex.sharkey.sdk;

/** A bracelet as the SDK names it; the app stores it as JSON. */
public class Sharkey {
	private String mac;

	public String getMac() {
		return mac;
	}
}
