/*
 * Stand-in for the Sharkey bracelet SDK (stubs/sdk; no registry serves it): the bracelet is a
 * device, so this part of it only keeps what a test or the start command gives it (steps,
 * sleep, connection) and answers the calls the bracelet app makes.
 */
package com.garbebex.sharkey.sdk;

import com.garbebex.sharkey.sdk.api.comm.ISharkeyCommApi;
import com.garbebex.sharkey.sdk.api.comm.apdu.ISharkeyApduApi;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyConnApi;
import com.garbebex.sharkey.sdk.api.conn.ISharkeyScanApi;
import com.garbebex.sharkey.sdk.api.pedo.ISharkeyPedoApi;
import com.garbebex.sharkey.sdk.api.ser.ISharkeySerApi;
import com.garbebex.sharkey.sdk.api.sleep.ISharkeySleepApi;

public interface ISharkeyFunc {
	ISharkeyScanApi scan();

	ISharkeyConnApi conn();

	ISharkeyCommApi comm();

	ISharkeyApduApi apdu();

	ISharkeyPedoApi pedo();

	ISharkeySleepApi sleep();

	ISharkeySerApi ser();
}
