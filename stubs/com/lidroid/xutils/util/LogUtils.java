/* Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: error logging. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static void e(String content) {
		Log.e("xUtils", content);
	}
}
