/*
 * Shares to Weibo by handing plain text to the installed client. A stored token that is still
 * valid skips authorization. Otherwise the authorization flow runs first and sharing starts from
 * its completion callback, so the callback may fire long after ShareEvent returns.
 */
package cn.evvovia.flowermanage.tools.shareplatform.weibo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.evvovia.flowermanage.model.ShareContent;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.shareplatform.AbstractPlatform;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 分享到微博：未绑定时先授权，保存 Token 并广播 share.shareset（textview = 已绑定），再交给微博客户端分享
 */
public class WeiboPlatform extends AbstractPlatform {
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "http://www.app.example";
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
	private static final String WEIBO_PACKAGE = "com.sina.weibo";

	public WeiboPlatform(Activity activity) {
		super(activity);
	}

	@Override
	public void ShareEvent(final ShareCallback callback, final ShareContent content) {
		if (FiresSharedPreferences.getWeiboToken(mActivity).isSessionValid()) {
			share(callback, content);
			return;
		}
		new WeiboAuth(mActivity, APP_KEY, REDIRECT_URL, SCOPE).anthorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				// A response without a valid token reports an error and stores nothing.
				if (!token.isSessionValid()) {
					callback.OnError("微博授权失败");
					return;
				}
				FiresSharedPreferences.setWeiboToken(mActivity, token);
				// setPackage limits the broadcast to receivers inside this app.
				mActivity.sendBroadcast(new Intent("share.shareset").setPackage(mActivity.getPackageName())
						.putExtra("textview", "已绑定"));
				share(callback, content);
			}

			@Override
			public void onCancel() {
				callback.OnCancel("");
			}

			@Override
			public void onWeiboException(WeiboException e) {
				callback.OnError(e.getMessage());
			}
		});
	}

	private void share(ShareCallback callback, ShareContent content) {
		try {
			// Used only as a presence check: a missing client throws NameNotFoundException, so the
			// send intent is never started.
			mActivity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
			// Body and link are joined with one space into EXTRA_TEXT; title and image are not
			// sent.
			mActivity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(WEIBO_PACKAGE)
					.putExtra(Intent.EXTRA_TEXT, content.getContentText() + " " + content.getTargetUrl()));
			// OnComplete means the client was opened, not that a post was published.
			callback.OnComplete("");
		} catch (PackageManager.NameNotFoundException e) {
			callback.OnError("微博客户端未安装");
		} catch (ActivityNotFoundException e) {
			// A client that is installed but cannot take this ACTION_SEND is still reported as an
			// error.
			callback.OnError(e.getMessage());
		}
	}
}
