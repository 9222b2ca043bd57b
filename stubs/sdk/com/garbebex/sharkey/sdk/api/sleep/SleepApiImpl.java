/*
 * Stand-in for the Sharkey bracelet SDK (stubs/sdk; no registry serves it): the bracelet is a
 * device, so this part of it only keeps what a test or the start command gives it (steps,
 * sleep, connection) and answers the calls the bracelet app makes.
 */
package com.garbebex.sharkey.sdk.api.sleep;

import com.garbebex.sharkey.sdk.api.sleep.bean.SleepDataBean;
import com.garbebex.sharkey.sdk.api.sleep.bean.SleepResult;

public class SleepApiImpl implements ISharkeySleepApi {
	private static final SleepApiImpl INSTANCE = new SleepApiImpl();
	/** Last night on the bracelet; null when it recorded none. */
	public static SleepDataBean lastNight;

	public static SleepApiImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public SleepDataBean getSleepData() {
		return lastNight;
	}

	@Override
	public SleepResult analysisSleepData(SleepDataBean data) {
		return new SleepResult(data.getMinutes(), data.getDeepMinutes());
	}
}
