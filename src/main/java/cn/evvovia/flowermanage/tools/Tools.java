/*
 * Static Android helpers for a blank-string test, short toasts, hiding the soft keyboard, and
 * converting between an image content Uri and its file path through the MediaStore DATA column.
 */
package cn.evvovia.flowermanage.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class Tools {

	public static boolean isNull(String str) {
		// Returns true for null, "", a single space and the literal "null". Two spaces return
		// false.
		return str == null || "".equals(str) || " ".equals(str)
				|| "null".equals(str);
	}

	public static void showInfo(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	public static String uri2filePath(Context context, Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Reads the DATA column of the first row. The result of moveToFirst is not checked.
		Cursor actualimagecursor = context.getContentResolver().query(uri,
				proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		actualimagecursor.close();
		return img_path;
	}

	public static void closeBoard(Context context) {

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state rather than forcing it hidden.
		if (imm.isActive()) {
			imm.toggleSoftInput(
					InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 根据路径获取照片的Uri
	 * 
	 * @param context
	 * @param picPath
	 */
	public static Uri path2UirFile(Context context, String picPath) {
		Uri mUri = Uri.parse("content://media/external/images/media");
		Uri mImageUri = null;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
				null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String data = cursor
					.getString(cursor
							.getColumnIndex(MediaStore.MediaColumns.DATA));
			if (picPath.equals(data)) {
				int ringtoneID = cursor.getInt(cursor
						.getColumnIndex(MediaStore.MediaColumns._ID));
				mImageUri = Uri
						.withAppendedPath(mUri, "" + ringtoneID);
				break;
			}
			cursor.moveToNext();
		}
		cursor.close();
		return mImageUri;
	}

}
