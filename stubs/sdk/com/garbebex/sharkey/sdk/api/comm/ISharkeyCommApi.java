/*
 * Stand-in for the Sharkey bracelet SDK (stubs/sdk; no registry serves it): the bracelet is a
 * device, so this part of it only keeps what a test or the start command gives it (steps,
 * sleep, connection) and answers the calls the bracelet app makes.
 */
package com.garbebex.sharkey.sdk.api.comm;

import com.garbebex.sharkey.sdk.api.comm.bean.PedoData;

import java.util.List;

public interface ISharkeyCommApi {
	boolean callReminder();

	boolean setTime(long millis);

	/** The readings of the last days, today first. */
	List<PedoData> getPedoData(int days);
}
