/* Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: only the method enum. */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
