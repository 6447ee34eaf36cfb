/* Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: one result row as strings. */
package com.lidroid.xutils.db.table;

import java.util.HashMap;

public class DbModel {
	private final HashMap<String, String> dataMap = new HashMap<String, String>();

	public HashMap<String, String> getDataMap() {
		return dataMap;
	}
}
