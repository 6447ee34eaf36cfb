/*
 * Keeps a local copy of the plant database archive. onCreate queues message 1 on the main-thread
 * handler, which compares the database file's size with a fixed expected size: a mismatch starts
 * an xUtils download, a match stops the service. A successful download broadcasts
 * com.zlsd.downfinish, records the finished zip in preferences and stops the service. The static
 * flag, httphandler and myHandler are shared with the static MyBroadcast receiver, which re-queues
 * the check when mobile data is off and cancels the transfer when it comes on, so downloads run
 * only off mobile data.
 */
package cn.evvovia.flowermanage.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.IsNetworkTools;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;

public class DownLoadService extends Service {
	private AlertDialog.Builder dialog;
	private AlertDialog mDialog;	
	// 是否正在下载
	static boolean flag;
	
	/**
	 * Static so the static receiver can cancel the running transfer; it holds the most recently
	 * started download.
	 */
	static HttpHandler httphandler;
	private static final String TAG = "DownLoadService";
	private MyBinder binder;
	/**
	 * Static so MyBroadcast can post to whichever instance last ran onCreate; it stays null until
	 * then, which the receiver checks before posting.
	 */
	private static MyHandler myHandler;
	DownLoadService instance;
	HttpUtils http;
	RequestParams params;
	boolean update,updateflag;
	String version;
	private NotificationManager mNotificationManager;
    private Notification notification ;  
    private String url;
    
    
	@Override
	public IBinder onBind(Intent intent) {
		
		if (binder == null) {
			binder = new MyBinder();
		}
		return binder;
	}
	
	public class MyBinder extends Binder {
		public DownLoadService getService() {
			return DownLoadService.this;
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		myHandler = new MyHandler();
		http=new HttpUtils();
		myHandler.sendEmptyMessage(1);
	}
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				File file = new File(FiresSharedPreferences.dbPath
						+ "/plantdb_zh.db");
				// 数据库文件大小不符时重新下载
				if (getFileSizes(file) != 36334202) {
					// The flag keeps a repeated message 1 from starting a second, parallel
					// download while one runs; both completion callbacks clear it.
					if (!flag) {
						flag = true;
						httphandler = http.download(
								Const.BUES_URL + "public/app/database/jhl.zip",
								FiresSharedPreferences.filePath, true, true,
								new RequestCallBack<File>() {

									@Override
									public void onLoading(long total,long current, boolean isUploading) {
										LogUtils.e("OKOKOKOK------------------------"+ total + "--------OKOK    "+ current * 100 / total + "%");
									}
									@Override
									public void onSuccess(ResponseInfo<File> responseInfo) {
										Intent intent=new Intent("com.zlsd.downfinish");
										instance.sendBroadcast(intent);
										FiresSharedPreferences.setDownZip(instance, true);//下载完成
										LogUtils.e("OKOKOKOK--------------------------------OKOK");
										flag = false;
										myHandler.sendEmptyMessage(2);
									}
									@Override
									public void onFailure(HttpException error,String msg) {
										flag = false;
										// 有网络时失败是服务器的错误,不再重试;无网络时等网络变化后继续
										if (IsNetworkTools.isNetworkAvailable(instance)) {
											myHandler.sendEmptyMessage(2);
										}

									}
								});
					}

				} else {
					// The file already has the expected size, so nothing is fetched.
					instance.stopSelf();
				}
				break;
			case 2:
				instance.stopSelf();
				break;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	/**
	 * Returns the byte count reported by available() on a fresh stream. A missing file is first
	 * created empty and yields 0, and any I/O error is printed and also yields 0, so a missing or
	 * unreadable database always fails the size check.
	 */
	public long getFileSizes(File f){
        long s=0;    
        try {
            if (f.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(f);
                s= fis.available();
                fis.close();
            } else {
                f.createNewFile();
                System.out.println("文件不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;     
    }
	/**
	 * Connectivity receiver tied to the service only through the static fields; it acts solely on
	 * CONNECTIVITY_ACTION.
	 */
	public static class MyBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			  if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				  checkNetState(context);  
	        	} 
			  
		}
		public void checkNetState(Context context) {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = manager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Without a mobile connection (Wi-Fi or no network), the size check is queued again,
			// which restarts the download if it is still needed. With mobile data connected, the
			// running transfer is cancelled and the flag cleared so that a later check can restart
			// it.
			if (mobile == null || !mobile.isConnected()) {
				if (myHandler != null){
					LogUtils.e("wiwiwiwiwiwiwiwiwiwiwwiwiwiwiwiwiwiwiwiwiwiwiwiwiwiwi");
					myHandler.sendEmptyMessage(1);
				}
			} else {
				if (httphandler != null) {
					httphandler.cancel();
					flag = false;
					LogUtils.e("ggggggggggggggggggggggggggggggggggggggggggggggggggggg");
				}
			}
		}
	    
	}
	MyBroadcast myBroadcast;
}
