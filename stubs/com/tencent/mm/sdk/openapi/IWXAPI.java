/* Stand-in for the WeChat Open SDK (com.tencent.mm.sdk.openapi, WeChat share), which no registry serves: the API handle. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	/** True when the WeChat client (com.tencent.mm) is installed. */
	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	/** Hands the message to the WeChat client; false when it can't be reached. */
	boolean sendReq(SendMessageToWX.Req req);
}
