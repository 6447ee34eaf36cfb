/*
 * Shows the splash screen, asks the server for a user id tied to the device IMEI, and then moves
 * on to the main screen or the login screen. init reads the first-launch flag and sends the
 * request, and HttpTool delivers the answer to mHandler. For codes 0 and 1, the handler calls
 * getDatabase when the plant database file's size differs from a fixed value. Code 0 also stores
 * the user id and name. The handler then posts one delayed GO_HOME or GO_GUIDE message back to
 * itself, and that message starts the next activity and finishes this one.
 */
package cn.evvovia.flowermanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.evvovia.flowermanage.service.DownLoadService;
import cn.evvovia.flowermanage.service.NetworkConnectChangedReceiver;
import cn.evvovia.flowermanage.service.VersionsUpDateService;
import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.AssetsDatabaseManager;
import cn.evvovia.flowermanage.tools.FileTools;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.HttpTool;
import cn.evvovia.flowermanage.tools.PhoneTools;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

//启动页面
public class SplashActivity extends Activity {

	/**
	 * Every navigation message is posted with this delay, so the splash stays up about one second
	 * after the server answers or fails.
	 */
	private static final long SPLASH_DELAY_MILLIS = 1000;// 界面等待一秒
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	/**
	 * Both codes go through the same handler as the response codes 0 and 1, so their values must
	 * never equal those.
	 */
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;

	/**
	 * Set in init before the request goes out and read when the response arrives. When true, the
	 * handler goes to GO_GUIDE instead of GO_HOME.
	 */
	boolean isFirstIn = false;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// This runs for every message, GO_HOME and GO_GUIDE included, before the switch.
			AssetsDatabaseManager.initManager(SplashActivity.this);
			AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
			switch (msg.what) {
			case 0:
				// The file check runs only when external storage is mounted. Any file size other
				// than the constant triggers getDatabase.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File file = new File(FiresSharedPreferences.dbPath + "/plantdb_zh.db");
					if (FileTools.getFileSizes(file) != 29351936L) {
						mg.getDatabase("plantdb_zh.db");
					}
				}
				try {
					// msg.obj is parsed as JSON. Only when ret is 0 and the stored user state is 0
					// are user_id and user_name copied from the nested msg object.
					JSONObject msgObject = new JSONObject(msg.obj.toString());
					if (msgObject.getInt("ret") == 0) {
						if (FiresSharedPreferences.getUserStates(SplashActivity.this) == 0) {
							msgObject = msgObject.getJSONObject("msg");
							FiresSharedPreferences.setUserId(SplashActivity.this, msgObject.getInt("user_id"));
							FiresSharedPreferences.setUserName(SplashActivity.this, msgObject.getString("user_name"));
						}
						// Every branch posts exactly one delayed navigation message. For example,
						// when isFirstIn is true, GO_GUIDE fires after 1000 ms.
						if (!isFirstIn) {
							mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
						} else {
							mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
						}
						// This break only leaves the switch, so super.handleMessage still runs
						// afterwards.
						break;
					} else if (!isFirstIn) {
						mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
					} else {
						mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
					}
				} catch (JSONException e) {
					// A body that cannot be parsed still leads to navigation, just without storing
					// a user.
					e.printStackTrace();
					if (!isFirstIn) {
						mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
					} else {
						mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
					}
				}
				break;
			// Code 1 does the same database check as code 0 but has no response body to parse.
			case 1:
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File file = new File(FiresSharedPreferences.dbPath + "/plantdb_zh.db");
					if (FileTools.getFileSizes(file) != 29351936L) {
						mg.getDatabase("plantdb_zh.db");
					}
				}
				if (!isFirstIn) {
					mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
				} else {
					mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
				}
				break;
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goLoginOrHome();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// init must run after setContentView. It sends the request whose answer drives the
		// handler.
		init();
		// 开启服务下载更新
		Intent intent = new Intent(SplashActivity.this, DownLoadService.class);
		startService(intent);
		// 开启检查更新服务
		Intent intentVersionsUpDate = new Intent(SplashActivity.this, VersionsUpDateService.class);
		startService(intentVersionsUpDate);
	}

	protected void goLoginOrHome() {
		// The handler posts GO_GUIDE only when isFirstIn is true, so from that path this always
		// opens LoginActivity.
		if (isFirstIn || FiresSharedPreferences.getUserName(this) == null) {
			Intent intentLogin = new Intent(this, LoginActivity.class);
			startActivity(intentLogin);
			finish();
			// The flag is cleared only on the login path, so the next launch takes GO_HOME.
			FiresSharedPreferences.setIsFirstIn(this, false);
		} else {
			Intent intentMain = new Intent(this, MainActivity.class);
			startActivity(intentMain);
			finish();
		}
	}

	protected void goHome() {
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(intent);
		SplashActivity.this.finish();
	}

	private void init() {
		// isFirstIn must be set before JsonGet below, because the handler reads it when the
		// response arrives.
		isFirstIn = FiresSharedPreferences.getIsFirstIn(getApplicationContext());
		String telephoneIMEI = PhoneTools.getPhoneIMEI(getApplicationContext());
		Log.e("test", isFirstIn + "");
		NetworkConnectChangedReceiver.checkNetState(this);
		MainApp.getInstance().setTelephoneIMEI(telephoneIMEI);
		FiresSharedPreferences.setTelephoneIMEI(this.getApplicationContext(), telephoneIMEI);
		// The IMEI is appended to the query string as it is, with no URL encoding.
		String url = Const.BUES_URL + "api.php?p=plants.user.getUserId&device_id=" + telephoneIMEI;
		HttpTool.JsonGet(url, mHandler, this);

	}
}
