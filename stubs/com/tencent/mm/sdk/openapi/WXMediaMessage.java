/* Stand-in for the WeChat Open SDK (com.tencent.mm.sdk.openapi, WeChat share), which no registry serves: a shared message. */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public String description;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject object) {
		mediaObject = object;
	}
}
