/* Stand-in for the Tencent Open SDK (com.tencent.tauth.Tencent, QQ sign-in and share), which no registry serves:
 * a login answers with an account derived from the app id and the device; a share goes to the QQ client when it is installed. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

public class Tencent {
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";
	private static final long EXPIRES_IN = 7776000;
	private static Tencent sInstance;
	private final String mAppId;
	private final Context mApp;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private String mAccessToken;
	private long mExpiresAt;

	private Tencent(String appId, Context app) {
		mAppId = appId;
		mApp = app;
	}

	/** One instance per app id and application, as the real SDK keeps one per app id. */
	public static synchronized Tencent createInstance(String appId, Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || !sInstance.mAppId.equals(appId) || sInstance.mApp != app) {
			sInstance = new Tencent(appId, app);
		}
		return sInstance;
	}

	public boolean isSessionValid() {
		return mAccessToken != null && System.currentTimeMillis() < mExpiresAt;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		mMain.post(new Runnable() {
			@Override
			public void run() {
				String openId = md5(mAppId + "|" + deviceId(mApp)).toUpperCase();
				String token = md5(openId + "|" + System.currentTimeMillis()).toUpperCase();
				JSONObject answer = new JSONObject();
				try {
					answer.put("ret", 0).put("openid", openId).put("access_token", token)
							.put("expires_in", EXPIRES_IN).put("msg", "");
				} catch (JSONException e) {
					listener.onError(new UiError(-4, e.getMessage(), e.toString()));
					return;
				}
				mAccessToken = token;
				mExpiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000;
				listener.onComplete(answer);
			}
		});
	}

	public void logout(Context context) {
		mAccessToken = null;
		mExpiresAt = 0;
	}

	/** True when the QQ client is installed. */
	public boolean isSupportSSOLogin(Activity activity) {
		try {
			activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** params: title, summary, targetUrl, imageUrl. */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(activity, params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(activity, params, listener);
	}

	private void share(final Activity activity, Bundle params, final IUiListener listener) {
		final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(QQ_PACKAGE)
				.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"))
				.putExtra(Intent.EXTRA_TEXT, params.getString("summary") + " " + params.getString("targetUrl"));
		mMain.post(new Runnable() {
			@Override
			public void run() {
				if (!isSupportSSOLogin(activity)) {
					listener.onError(new UiError(-6, "QQ客户端未安装", "package " + QQ_PACKAGE + " not installed"));
					return;
				}
				try {
					activity.startActivity(send);
					listener.onComplete(new JSONObject().put("ret", 0));
				} catch (ActivityNotFoundException | JSONException e) {
					listener.onError(new UiError(-6, e.getMessage(), e.toString()));
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private static String deviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			try {
				id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (SecurityException e) {
				id = null;
			}
		}
		return id == null ? "" : id;
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
