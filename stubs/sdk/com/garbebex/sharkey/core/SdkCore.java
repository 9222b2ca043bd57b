/*
 * Stand-in for the Sharkey bracelet SDK (stubs/sdk; no registry serves it): the bracelet is a
 * device, so this part of it only keeps what a test or the start command gives it (steps,
 * sleep, connection) and answers the calls the bracelet app makes.
 */
package com.garbebex.sharkey.core;

import android.content.Context;

public class SdkCore {
	private static final SdkCore INSTANCE = new SdkCore();

	public static SdkCore getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
	}
}
