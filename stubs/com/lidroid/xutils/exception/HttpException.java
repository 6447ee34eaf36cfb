/* Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: a failed request. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
