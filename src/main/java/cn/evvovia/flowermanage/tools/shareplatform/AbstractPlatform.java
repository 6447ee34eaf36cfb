/*
 * Common base for the share targets. The factory maps each Platform value to a concrete subclass
 * bound to the calling Activity. Each subclass turns a ShareContent into its service's request and
 * reports the outcome through ShareCallback.
 */
package cn.evvovia.flowermanage.tools.shareplatform;

import android.app.Activity;

import cn.evvovia.flowermanage.model.ShareContent;
import cn.evvovia.flowermanage.tools.shareplatform.weibo.WeiboPlatform;

/**
 * 分享平台：按 Platform 创建，ShareEvent 分享内容，结果回调到 ShareCallback（在主线程）。
 */
public abstract class AbstractPlatform {
	public enum Platform {
		WechatTimeline, WechatPlatform, QQPlatform, WeiboPlatform, QzonePlatform
	}

	public interface ShareCallback {
		void OnComplete(String response);

		void OnCancel(String response);

		void OnError(String response);
	}

	/**
	 * The Activity used to build SDK objects and launch client apps.
	 */
	protected final Activity mActivity;

	protected AbstractPlatform(Activity activity) {
		mActivity = activity;
	}

	public static AbstractPlatform CreatePlatformInstance(Platform platform, Activity activity) {
		switch (platform) {
		case WechatTimeline:
			return new WechatTimelinePlatform(activity);
		case WechatPlatform:
			return new WechatPlatform(activity);
		case QQPlatform:
			return new TencentPlatform(activity);
		case QzonePlatform:
			return new QzonePlatform(activity);
		// WeiboPlatform, and any value not listed above, ends up here.
		default:
			return new WeiboPlatform(activity);
		}
	}

	public abstract void ShareEvent(ShareCallback callback, ShareContent content);
}
