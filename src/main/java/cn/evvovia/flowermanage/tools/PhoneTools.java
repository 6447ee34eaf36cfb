/*
 * Reads the phone's line number and device ID straight from the system TelephonyManager on every
 * call, caching nothing.
 */
package cn.evvovia.flowermanage.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 获取手机的电话号码和IMEI的工具类
 * 
 */
public class PhoneTools {

	/**
	 * 获取手机的电话号码
	 * 
	 * @param context
	 * @return phoneNumber
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// May return null or an empty string when the SIM does not hold the number.
		return mTelephonyMgr.getLine1Number();
	}

	/**
	 * 获取手机的IMEI
	 * 
	 * @param context
	 * @return phoneIMEI
	 */
	public static String getPhoneIMEI(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getDeviceId();
	}

}
