/* Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: loads an http(s) URL or a
 * local file into an ImageView off the main thread, with a shared memory cache and a disk cache in getCacheDir(). */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount() / 1024;
		}
	};
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "xUtils-bitmap");
		t.setDaemon(true);
		return t;
	});
	/** 每个 ImageView 最后一次要显示的地址（只在主线程读写） */
	private static final Map<ImageView, String> TARGETS = new WeakHashMap<ImageView, String>();

	private final File diskDir;
	private final int maxSize;
	private final Object pauseLock = new Object();
	private boolean paused;

	public BitmapUtils(Context context) {
		diskDir = new File(context.getCacheDir(), "xBitmapCache");
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		maxSize = Math.max(dm.widthPixels, dm.heightPixels);
	}

	public void display(final ImageView view, final String uri) {
		if (uri == null || uri.length() == 0) {
			TARGETS.remove(view);
			view.setImageDrawable(null);
			return;
		}
		TARGETS.put(view, uri);
		Bitmap hit = MEMORY.get(uri);
		if (hit != null) {
			view.setImageBitmap(hit);
			return;
		}
		view.setImageDrawable(null);
		final Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			Bitmap b = null;
			try {
				synchronized (pauseLock) {
					while (paused) pauseLock.wait();
				}
				b = load(uri);
			} catch (Exception e) {
				Log.e("BitmapUtils", uri, e);
			}
			if (b != null) MEMORY.put(uri, b);
			final Bitmap result = b;
			main.post(() -> {
				if (result != null && uri.equals(TARGETS.get(view))) view.setImageBitmap(result);
			});
		});
	}

	private Bitmap load(String uri) throws Exception {
		File file = new File(uri);
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(uri.getBytes(StandardCharsets.UTF_8));
			file = new File(diskDir, String.format("%032x", new BigInteger(1, md5)));
			if (!file.isFile()) {
				diskDir.mkdirs();
				File tmp = new File(diskDir, file.getName() + "." + Thread.currentThread().getId());
				HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
				c.setConnectTimeout(15000);
				c.setReadTimeout(15000);
				try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
				} finally {
					c.disconnect();
				}
				tmp.renameTo(file);
			}
		} else if (!file.isFile()) {
			return null; // a local path that names no file ("null" among them) has no picture
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), o);
		o.inSampleSize = 1;
		while (maxSize > 0 && Math.max(o.outWidth, o.outHeight) / o.inSampleSize > maxSize) o.inSampleSize *= 2;
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), o);
	}

	public void clearCache() {
		clearMemoryCache();
		clearDiskCache();
	}

	public void clearDiskCache() {
		File[] files = diskDir.listFiles();
		if (files != null) {
			for (File f : files) f.delete();
		}
	}

	public void clearMemoryCache() {
		MEMORY.evictAll();
	}

	/** 供 PauseOnScrollListener 在滑动时暂停加载 */
	public void pause() {
		synchronized (pauseLock) {
			paused = true;
		}
	}

	public void resume() {
		synchronized (pauseLock) {
			paused = false;
			pauseLock.notifyAll();
		}
	}
}
