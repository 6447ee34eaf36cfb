/*
 * Same as WechatPlatform, except the message goes to the timeline scene instead of a chat.
 */
package cn.evvovia.flowermanage.tools.shareplatform;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.SendMessageToWX;

/**
 * 分享到微信朋友圈（需要微信客户端）
 */
public class WechatTimelinePlatform extends WechatPlatform {
	public WechatTimelinePlatform(Activity activity) {
		super(activity);
	}

	@Override
	protected int scene() {
		return SendMessageToWX.Req.WXSceneTimeline;
	}
}
