/*
 * Formats Unix-second strings as date-time text.
 */
package cn.evvovia.flowermanage.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// 时间工具
public class TimeTool {

	/** Unix秒数转成 "yyyy-MM-dd HH:mm" */
	public static String getUnixToDate(String seconds) {
		// A new formatter on each call avoids sharing a SimpleDateFormat, which is not
		// thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		// Seconds are scaled to milliseconds; null or non-numeric text throws.
		return format.format(new Date(Long.parseLong(seconds.trim()) * 1000L));
	}
}
