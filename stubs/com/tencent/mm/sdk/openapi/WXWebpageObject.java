/* Stand-in for the WeChat Open SDK (com.tencent.mm.sdk.openapi, WeChat share), which no registry serves: a shared web page. */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
