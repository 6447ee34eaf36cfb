/*
 * Shares a web-page link to WeChat. It builds a webpage message from a ShareContent and sends it
 * through the WeChat SDK. scene() picks the destination, so WechatTimelinePlatform only overrides
 * that method.
 */
package cn.evvovia.flowermanage.tools.shareplatform;

import android.app.Activity;
import android.content.Context;

import cn.evvovia.flowermanage.model.ShareContent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 分享到微信好友（需要微信客户端）
 */
public class WechatPlatform extends AbstractPlatform {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public WechatPlatform(Activity activity) {
		super(activity);
	}

	public static IWXAPI getmWechatEntity(Context context) {
		return WXAPIFactory.createWXAPI(context, APP_ID);
	}

	protected int scene() {
		return SendMessageToWX.Req.WXSceneSession;
	}

	@Override
	public void ShareEvent(ShareCallback callback, ShareContent content) {
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = content.getTargetUrl();
		// imgUrl is not used; only the link, title and description are sent.
		WXMediaMessage msg = new WXMediaMessage(page);
		msg.title = content.getContentTitle();
		msg.description = content.getContentText();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = scene();
		// OnComplete is called as soon as sendReq returns true, before any result from the client.
		// Any false return is reported with the not-installed message.
		if (getmWechatEntity(mActivity).sendReq(req)) {
			callback.OnComplete("");
		} else {
			callback.OnError("微信客户端未安装");
		}
	}
}
