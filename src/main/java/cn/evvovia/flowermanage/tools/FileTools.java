/*
 * Builds paths under FiresSharedPreferences.root and writes images there. getFilePath and
 * getDiffPath return identical strings, and callers choose one by purpose.
 */
package cn.evvovia.flowermanage.tools;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件路径与读写工具。路径都在外部存储根目录(FiresSharedPreferences.root)下,
 * 以"/"结尾,调用处再接 "cn.evvovia.flowermanage/files/..." 或 "/topicshow.jpg"。
 */
public class FileTools {

	// 拍照、发帖图片所在的根目录
	public static String getFilePath() {
		return FiresSharedPreferences.root.getAbsolutePath() + File.separator;
	}

	// 分享截图、图标所在的根目录
	public static String getDiffPath() {
		return FiresSharedPreferences.root.getAbsolutePath() + File.separator;
	}

	/** 文件大小;文件不存在时创建空文件并返回0 */
	public static long getFileSizes(File f) {
		long s = 0;
		try {
			if (f.exists()) {
				FileInputStream fis = new FileInputStream(f);
				// Size is taken from available() on a fresh stream; any exception is swallowed and
				// 0 returned.
				s = fis.available();
				fis.close();
			} else {
				f.createNewFile();
			}
		} catch (Exception e) {
		}
		return s;
	}

	/** 按扩展名保存为PNG或JPEG,目录不存在时先创建 */
	public static void writeImage(Bitmap bitmap, String path, int quality) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		// Only a .png suffix, in any case, picks PNG. Every other path, such as .jpg or .webp, is
		// written as JPEG, where quality applies.
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(format, quality, out);
			out.flush();
		} catch (IOException e) {
			// Write errors are only logged, and the caller gets no signal of failure.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
