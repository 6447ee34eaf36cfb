/* Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: a running request. */
package com.lidroid.xutils.http;

import java.net.HttpURLConnection;

public class HttpHandler {
	protected volatile boolean cancelled;
	protected volatile HttpURLConnection connection;

	/** 停止请求，之后不再回调 */
	public void cancel() {
		cancelled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}
}
