/*
 * Stand-in for the Sharkey bracelet SDK (stubs/sdk; no registry serves it): the bracelet is a
 * device, so this part of it only keeps what a test or the start command gives it (steps,
 * sleep, connection) and answers the calls the bracelet app makes.
 */
package com.garbebex.sharkey.sdk.api.comm.apdu;

public class ApduApiImpl implements ISharkeyApduApi {
	private static final ApduApiImpl INSTANCE = new ApduApiImpl();

	public static ApduApiImpl getInstance() {
		return INSTANCE;
	}
}
