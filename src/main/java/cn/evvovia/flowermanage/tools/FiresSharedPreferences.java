/*
 * Keeps the app's small persisted settings: first-run flags, feature switches, list positions,
 * user id and name, a login token and a Weibo access token. Every method opens the same private
 * preferences file named "first" and either reads a key with a fixed default or writes it and
 * calls commit(). Nothing is cached here, so a value set in one place is seen by the next get
 * anywhere in the process. The static paths are computed once, when the class loads, from the
 * external storage directory.
 */
package cn.evvovia.flowermanage.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.File;

/**
 * SharedPreferences的工具类，封装SharedPreferences的已经存好的属性，方法方便调用
 * 
 * 
 */
public class FiresSharedPreferences {
	// 外部存储的根路径
	public static File root = Environment.getExternalStorageDirectory();
	// 本地zip文件的路径
	public static String filePath = root + File.separator
			+ "cn.evvovia.flowermanage" + File.separator + "jhl.zip";
	/**
	 * The same app folder that holds the zip at filePath, as an absolute path string without a
	 * trailing separator.
	 */
	public static String dbPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/cn.evvovia.flowermanage";
	/**
	 * 向SharedPreferences里面 取出是否第一次进入
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static int getFirst(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		// Returns 0 for a key never set and 1 once setFirst has run for it, so each key marks a
		// single first visit; no setter here stores 0 back for one key.
		int ff = sp.getInt(key, 0);
		return ff;
	}

	/**
	 * 将第一次进入存入SharedPreferences中
	 * 
	 * @param context
	 *            上下文对象
	 */
	public static void setFirst(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(key, 1);
		// commit() writes before returning, so the value is on disk once the setter returns; every
		// setter here ends the same way.
		edit.commit();
	}

	/**
	 * 将第一次进入从SharedPreferences中清除
	 * 
	 * @param context
	 */
	public static void clearFirst(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Clears the whole shared file, not only the first-visit keys: the login token, user id,
		// Weibo token and every other setting here also fall back to their defaults.
		edit.clear();
		edit.commit();
	}

	/**
	 * The boxed result comes from getBoolean, so it is never null.
	 */
	public static Boolean getPushMseesage(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		// Push messages count as on until set otherwise.
		return sp.getBoolean("pushmessage", true);
	}

	public static void setPushMseesage(Context context, boolean b) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("pushmessage", b);
		edit.commit();
	}

	public static Boolean getBackGround(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		// Defaults to false, as do downzip and setUserName; changepen, xianShi and showImage
		// default to true.
		return sp.getBoolean("background", false);
	}

	public static void setBackGround(Context context, boolean b) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("background", b);
		edit.commit();
	}

	public static Boolean getDownZip(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		return sp.getBoolean("downzip", false);
	}

	public static void setDownZip(Context context, boolean b) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("downzip", b);
		edit.commit();
	}

	public static int getTopFencing(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		// -1 when never set, which callers can tell apart from any position stored as 0 or more.
		return sp.getInt("topfencing", -1);
	}

	public static void setTopFencing(Context context, int b) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("topfencing", b);
		edit.commit();
	}

	public static int getMainPostion(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		// 0 when unset; messagePostion, sealPostion, userStates and userId share that default, so
		// a stored 0 cannot be told apart from no value.
		return sp.getInt("mainPostion", 0);
	}

	public static void setChangEpen(Context context, boolean s) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("changepen", s);
		edit.commit();
	}

	public static Boolean getChangEpen(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		return sp.getBoolean("changepen", true);
	}

	public static void setMainPostion(Context context, int s) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("mainPostion", s);
		edit.commit();
	}

	public static String getToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		// null when no token was stored; the IMEI and user name getters behave the same way.
		return sp.getString("token", null);
	}

	public static void setToken(Context context, String s) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("token", s);
		edit.commit();
	}

	public static String getTelephoneIMEI(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		return sp.getString("telephoneIMEI", null);
	}

	public static void setTelephoneIMEI(Context context, String s) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("telephoneIMEI", s);
		edit.commit();
	}

	public static int getMessagePostion(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		return sp.getInt("messagePostion", 0);

	}

	public static void setMessagePostion(Context context, int s) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("messagePostion", s);
		edit.commit();
	}

	public static int getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		return sp.getInt("userId", 0);
	}

	public static void setUserId(Context context, int s) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("userId", s);
		edit.commit();
	}

	public static String getUserName(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		return sp.getString("userName", null);
	}

	public static void setUserName(Context context, String s) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("userName", s);
		edit.commit();
	}

	public static int getSealPostion(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		return sp.getInt("sealPostion", 0);
	}

	public static void setSealPostion(Context context, int s) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("sealPostion", s);
		edit.commit();
	}

	public static int getUserStates(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		return sp.getInt("userStates", 0);
	}

	public static void setUserStates(Context context, int s) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("userStates", s);
		edit.commit();
	}

	public static boolean getIsFirstIn(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install counts as a first entry until setIsFirstIn(false)
		// is called.
		return sp.getBoolean("isFirstIn", true);
	}

	public static void setIsFirstIn(Context context, boolean s) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isFirstIn", s);
		edit.commit();
	}

	public static boolean getSetUserName(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		return sp.getBoolean("setUserName", false);
	}

	public static void setSetUserName(Context context, boolean s) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("setUserName", s);
		edit.commit();
	}

	// 每日一花红线显示与否
	public static void setXianShi(Context context, boolean s) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("xianShi", s);
		edit.commit();
	}

	public static Boolean getXianShi(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		return sp.getBoolean("xianShi", true);
	}

	// 帖子里面图片显示与否
	public static void setShowImage(Context context, boolean b) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("showImage", b);
		edit.commit();
	}

	public static Boolean getShowImage(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		return sp.getBoolean("showImage", true);
	}

	/**
	 * 微博
	 */
	private static final String KEY_UID = "uid";
	/** 存在SharedPreferences里access_token字段对应的value */
	private static final String KEY_ACCESS_TOKEN = "access_token";
	/**
	 * 存在SharedPreferences里expires_in字段对应的value
	 */
	private static final String KEY_EXPIRES_IN = "expires_in";

	/**
	 * 保存Token对象到 SharedPreferences。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * @param token
	 *            Token 对象
	 */
	public static void setWeiboToken(Context context, Oauth2AccessToken token) {
		// token must be non-null. Its uid, token string and expiry time go to three keys in the
		// same file and are written in one commit.
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// These Weibo keys are separate from the "token" key used by getToken and setToken, so the
		// two tokens never overwrite each other.
		editor.putString(KEY_UID, token.getUid());
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
		editor.commit();
	}

	/**
	 * 从 SharedPreferences 读取 Token 信息。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * @return 返回 Token 对象
	 */
	public static Oauth2AccessToken getWeiboToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		// Never returns null: with nothing stored, the result holds empty uid and token strings
		// and an expiry of 0, so callers must inspect the token rather than null-check it.
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(sp.getString(KEY_UID, ""));
		token.setToken(sp.getString(KEY_ACCESS_TOKEN, ""));
		token.setExpiresTime(sp.getLong(KEY_EXPIRES_IN, 0));
		return token;
	}

	/**
	 * 
	 * 清空 SharedPreferences 中 Token信息。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 */
	public static void clearWeiboToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Removes only the three Weibo keys and leaves every other setting in place, unlike
		// clearFirst.
		editor.remove(KEY_UID);
		editor.remove(KEY_ACCESS_TOKEN);
		editor.remove(KEY_EXPIRES_IN);
		editor.commit();
	}

}
