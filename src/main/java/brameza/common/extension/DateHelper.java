/*
 * Returns today's date moved by dayOffset days as text, using the device clock and time zone.
 */
package brameza.common.extension;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateHelper {

	/**
	 * 今天加 dayOffset 天的日期，格式 yyyy-MM-dd
	 */
	public static String getDate(int dayOffset) {
		Calendar calendar = Calendar.getInstance();
		// Calendar carries across month and year ends, and a negative offset goes back in time.
		calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
	}
}
