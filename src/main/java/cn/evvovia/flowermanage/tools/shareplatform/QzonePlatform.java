/*
 * Reuses TencentPlatform's parameter building and callback wiring and changes only the send call
 * so it targets Qzone.
 */
package cn.evvovia.flowermanage.tools.shareplatform;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 分享到QQ空间（需要QQ客户端）
 */
public class QzonePlatform extends TencentPlatform {
	public QzonePlatform(Activity activity) {
		super(activity);
	}

	@Override
	protected void share(Tencent tencent, Bundle params, IUiListener listener) {
		tencent.shareToQzone(mActivity, params, listener);
	}
}
