/*
 * Fetches plantdb_zh.db through AssetsDatabaseManager when external storage is mounted and no file
 * of that name sits in the storage root. The manager is initialised with this service's context
 * before getManager is called.
 */
package cn.evvovia.flowermanage.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import cn.evvovia.flowermanage.tools.AssetsDatabaseManager;

import java.io.File;

public class DownLoadDB extends IntentService {
	public DownLoadDB() {
		super("down");
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		AssetsDatabaseManager.initManager(this);
		AssetsDatabaseManager mg=AssetsDatabaseManager.getManager();
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/plantdb_zh.db");
			if (!file.exists()) {
				mg.getDatabase("plantdb_zh.db");
			}
		}

	}
}
