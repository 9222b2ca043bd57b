/*
 * Stand-in for the Sharkey bracelet SDK (stubs/sdk; no registry serves it): the bracelet is a
 * device, so this part of it only keeps what a test or the start command gives it (steps,
 * sleep, connection) and answers the calls the bracelet app makes.
 */
package com.garbebex.sharkey.sdk.api.conn;

import com.garbebex.sharkey.sdk.Sharkey;

public class ConnApiImpl implements ISharkeyConnApi {
	private static final ConnApiImpl INSTANCE = new ConnApiImpl();
	/** MAC of the bracelet within reach of the phone; null when there is none. */
	public static String braceletInReach;
	private int status;

	public static ConnApiImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public void connect(Sharkey sharkey, ISharkeyConnListener listener) {
		status = sharkey != null && sharkey.getMac() != null && sharkey.getMac().equals(braceletInReach) ? 1 : 2;
		listener.connStatus(status);
	}

	@Override
	public int getConnStatus() {
		return status;
	}
}
