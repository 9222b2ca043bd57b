/*
 * Stand-in for the Sharkey bracelet SDK (stubs/sdk; no registry serves it): the bracelet is a
 * device, so this part of it only keeps what a test or the start command gives it (steps,
 * sleep, connection) and answers the calls the bracelet app makes.
 */
package com.garbebex.sharkey.sdk.api.comm;

import com.garbebex.sharkey.sdk.api.comm.bean.PedoData;

import java.util.ArrayList;
import java.util.List;

public class CommApiImpl implements ISharkeyCommApi {
	private static final CommApiImpl INSTANCE = new CommApiImpl();
	/** The bracelet's step counts, today first. */
	public static int[] steps = new int[0];
	/** How often the bracelet has buzzed for a call. */
	public static int reminders;
	public static long time;

	public static CommApiImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean callReminder() {
		reminders++;
		return true;
	}

	@Override
	public boolean setTime(long millis) {
		time = millis;
		return true;
	}

	@Override
	public List<PedoData> getPedoData(int days) {
		List<PedoData> list = new ArrayList<>();
		for (int i = 0; i < days && i < steps.length; i++) {
			list.add(new PedoData(steps[i]));
		}
		return list;
	}
}
