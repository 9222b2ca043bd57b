/*
 * Asks the telephony service for the subscriber id and turns every failure into an empty string.
 */
package brameza.common.httphelper;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 读取 SIM 卡的 IMSI，读不到时返回 ""
 */
public class GetIMSI {

	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm == null ? null : tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			// This also covers the SecurityException thrown when the phone-state permission is
			// missing.
			return "";
		}
	}
}
