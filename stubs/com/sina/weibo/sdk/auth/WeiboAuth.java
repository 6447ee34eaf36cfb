/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, Weibo sign-in), which no registry serves:
 * web authorization; it grants an account derived from the app key and the device. */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;

public class WeiboAuth {
	private final Context mApp;
	private final String mAppKey;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		mApp = context.getApplicationContext();
		mAppKey = appKey;
	}

	/** Answers on the main looper with uid, access_token and expires_in. */
	public void anthorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				BigInteger account = new BigInteger(1, md5(mAppKey + "|" + deviceId()));
				String uid = String.valueOf(1000000000L + account.mod(BigInteger.valueOf(9000000000L)).longValue());
				Bundle values = new Bundle();
				values.putString("uid", uid);
				values.putString("access_token", "2.00" + new BigInteger(1, md5(uid + "|" + System.currentTimeMillis())).toString(36));
				values.putString("expires_in", "157679999");
				listener.onComplete(values);
			}
		});
	}

	@SuppressWarnings("deprecation")
	private String deviceId() {
		String id = Settings.Secure.getString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			try {
				id = ((TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (SecurityException e) {
				id = null;
			}
		}
		return id == null ? "" : id;
	}

	private static byte[] md5(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
