/*
 * Process-wide singleton holding the application context and a cache that maps names to databases.
 * getDatabase is synchronized, so concurrent callers share one open handle per name. Databases
 * open read-only, so writes through them throw.
 */
package cn.evvovia.flowermanage.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 把 assets 里的数据库复制到 FiresSharedPreferences.dbPath 下(文件不存在或为空时)并打开,按名字缓存。
 * 先 initManager(context),再 getManager().getDatabase(name)。
 */
public class AssetsDatabaseManager {

	private static AssetsDatabaseManager mInstance = null;

	private final Context context;
	private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	public static void initManager(Context context) {
		if (mInstance == null) {
			// The application context is kept so the singleton never holds an Activity; later
			// calls are ignored, even with another context.
			mInstance = new AssetsDatabaseManager(context.getApplicationContext());
		}
	}

	/**
	 * Returns null until initManager has run.
	 */
	public static AssetsDatabaseManager getManager() {
		return mInstance;
	}

	public synchronized SQLiteDatabase getDatabase(String name) {
		SQLiteDatabase db = databases.get(name);
		// A cached handle that some caller has closed is reopened below instead of returned.
		if (db != null && db.isOpen()) {
			return db;
		}
		File file = new File(FiresSharedPreferences.dbPath + "/" + name);
		try {
			// An existing non-empty file is opened as it is, so a changed asset never replaces it.
			if (!file.exists() || file.length() == 0) {
				copyAsset(name, file);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		databases.put(name, db);
		return db;
	}

	private void copyAsset(String name, File dest) throws IOException {
		File dir = dest.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		InputStream in = context.getAssets().open(name);
		OutputStream out = new FileOutputStream(dest);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
