/*
 * Decodes an image file at reduced size to limit memory.
 */
package cn.evvovia.flowermanage.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

// 图片压缩工具
public class BitMapTool {

	private static final int MAX_SIDE = 800;

	/** 按比例缩小读取图片,长边不超过800像素 */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// Doubles the sample until the long side fits. For a 3000 px side the sample goes 1 to 2
		// (1500) to 4 (750), so it stops at 4.
		while (side / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
