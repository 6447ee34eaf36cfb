/*
 * Shares to QQ by packing a ShareContent into a Bundle and handing it to the Tencent SDK. share is
 * the hook that subclasses override to change the destination, while ShareEvent stays the same.
 */
package cn.evvovia.flowermanage.tools.shareplatform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.evvovia.flowermanage.model.ShareContent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享到QQ好友（需要QQ客户端）
 */
public class TencentPlatform extends AbstractPlatform {
	public static final String APP_ID = "YOUR_QQ_APP_ID";

	public TencentPlatform(Activity activity) {
		super(activity);
	}

	public static Tencent getmQQEntity(Context context) {
		return Tencent.createInstance(APP_ID, context);
	}

	protected void share(Tencent tencent, Bundle params, IUiListener listener) {
		tencent.shareToQQ(mActivity, params, listener);
	}

	@Override
	public void ShareEvent(final ShareCallback callback, ShareContent content) {
		Bundle params = new Bundle();
		params.putString("title", content.getContentTitle());
		params.putString("summary", content.getContentText());
		params.putString("targetUrl", content.getTargetUrl());
		params.putString("imageUrl", content.getImgUrl());
		share(getmQQEntity(mActivity), params, new IUiListener() {
			@Override
			public void onComplete(Object response) {
				// SDK results are turned into strings; onCancel has no payload, so an empty string
				// is passed.
				callback.OnComplete(String.valueOf(response));
			}

			@Override
			public void onError(UiError e) {
				// Only the message text reaches the callback; the rest of UiError is dropped.
				callback.OnError(e.errorMessage);
			}

			@Override
			public void onCancel() {
				callback.OnCancel("");
			}
		});
	}
}
