/* Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: a failed database call. */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException(Throwable cause) {
		super(cause);
	}
}
