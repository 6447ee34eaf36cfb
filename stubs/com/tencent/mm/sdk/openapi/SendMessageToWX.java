/* Stand-in for the WeChat Open SDK (com.tencent.mm.sdk.openapi, WeChat share), which no registry serves: a share request. */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public int scene;
	}
}
