/* Stand-in for the WeChat Open SDK (com.tencent.mm.sdk.openapi, WeChat share), which no registry serves:
 * the handle checks the installed WeChat client and passes shares to it, with the request's scene
 * (session or timeline) in the extra "scene". */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {
	private static final String WX_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(Context context, String appId) {
		final Context app = context.getApplicationContext();
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				try {
					app.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return isWXAppInstalled();
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (!isWXAppInstalled()) {
					return false;
				}
				WXMediaMessage m = req.message;
				Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(WX_PACKAGE)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(Intent.EXTRA_SUBJECT, m.title)
						.putExtra(Intent.EXTRA_TEXT, m.description + " " + m.mediaObject.webpageUrl)
						.putExtra("scene", req.scene);
				try {
					app.startActivity(send);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}
		};
	}
}
