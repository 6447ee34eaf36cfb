/*
 * Checks the server for a newer app build and, if the user agrees, downloads it and offers to
 * install it. onCreate reads the installed versionName and posts message 1. The handler then
 * chains message 1 (query checkUpdate), message 2 (download the APK while updating a progress
 * notification) and message 3 (stop the service), and every failure or refusal ends at 3. The
 * confirmation dialog is shown as a system alert window because a service has no activity window.
 * A downloaded APK is kept only if its package name and signatures match the installed app.
 */
package cn.evvovia.flowermanage.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RemoteViews;

import cn.evvovia.flowermanage.MainActivity;
import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionsUpDateService extends Service {
	private AlertDialog.Builder dialog;
	private AlertDialog mDialog;	
	
	static HttpHandler httphandler;
	
	private static final String TAG = "VersionsUpDateService";
	private MyBinder binder;
	/**
	 * Static so MyBroadcast can post to the live service; it is null until the first onCreate.
	 */
	private static MyHandler myHandler;
	VersionsUpDateService instance;
	private HttpUtils http;
	private boolean update,updateflag;
	private String version;
	private NotificationManager mNotificationManager;
    private Notification notification ;  
	@Override
	public IBinder onBind(Intent intent) {
		
		if (binder == null) {
			binder = new MyBinder();
		}
		return binder;
	}
	
	public class MyBinder extends Binder {
		public VersionsUpDateService getService() {
			return VersionsUpDateService.this;
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		myHandler = new MyHandler();
		http = new HttpUtils();
		PackageInfo info;
		try {
			// 获取包管理者类的对象  
			info = this.getPackageManager().getPackageInfo("cn.evvovia.flowermanage", PackageManager.GET_ACTIVITIES);
			// If the package lookup fails, version stays null and the query is sent with the text
			// null as current_version.
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		myHandler.sendEmptyMessage(1);
	}

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				http.send(
						HttpRequest.HttpMethod.GET,
						Const.BUES_URL + "api.php?p=plants.app.checkUpdate&platform=Android&current_version="+ version,
						new RequestCallBack<String>() {
							JSONObject json = null;
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									// The reply must carry ret. Only ret 0 together with
									// msg.update equal to 1 opens the dialog; any other ret or
									// update value, or a missing key (via JSONException), ends the
									// service through message 3.
									json = new JSONObject(responseInfo.result);
									int num = json.getInt("ret");
									if (num == 0) {
										JSONObject msg = json.getJSONObject("msg");
										JSONObject new_version = msg.getJSONObject("new_version");
										String url = new_version.getString("url");
										int update = msg.getInt("update");
										
										if (update == 1) {
											// 提示是否升级
											showBox(instance,url);
										} else {
											myHandler.sendEmptyMessage(3);
										}
									}
									else   {
										myHandler.sendEmptyMessage(3);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									myHandler.sendEmptyMessage(3);
								}
							}

							@Override
							public void onFailure(HttpException error,String msg) {
								myHandler.sendEmptyMessage(3);	
							}
						});
				break;
				case 2:
					// msg.obj carries the URL placed there by the dialog's positive button.
					String url=(String) msg.obj;
					// Relies on setUpNotification(0) having already run from the dialog, because
					// onLoading uses notification, its contentView and mNotificationManager, which
					// that call sets up.
					http.download(url, FiresSharedPreferences.dbPath+File.separator+"FlowerManage.apk", new RequestCallBack<File>(){

						@Override
						public void onLoading(long total,long current, boolean isUploading) {
							super.onLoading(total, current, isUploading);
							// Percentage for the progress view: for example, 5 of 20 bytes gives
							// 25. A total of 0 or less shows 0 instead of dividing by zero.
							int len=total>0 ? (int) (current*100/total) : 0;
		                     notification.contentView.setTextViewText(R.id.content_view_text1, len + "%");  
		                     notification.contentView.setProgressBar(R.id.content_view_progress, 100, len, false); 
		                     notification.sound=null;
		                     // Each update reposts under the same id 1001, replacing the previous
		                     // progress view.
		                     mNotificationManager.notify(1001,notification);  
							LogUtils.e("down-------------------------apk"+len);
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							mNotificationManager.cancel(1001);//删除一个特定的通知ID对应的通知
							File apkfile = new File(FiresSharedPreferences.dbPath, "FlowerManage.apk");
							// An APK that fails the signature check is deleted and never offered
							// for install.
							if (!hasInstalledSignature(apkfile)) {
								apkfile.delete();
								myHandler.sendEmptyMessage(3);
								return;
							}
							// Reuses the progress notification's contentView, so this call must
							// follow the earlier setUpNotification(0).
							setUpNotification(1);
					         myHandler.sendEmptyMessage(3);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mNotificationManager.cancel(1001);
							myHandler.sendEmptyMessage(3);
						}});	
					break;
		        case 3:
		        	instance.stopSelf();
		        	
						break;
			}
		}
	}
	/**
	 * Builds the yes/no builder once and keeps it in dialog. mDialog is recreated only when it is
	 * null, so a second call while the dialog exists shows nothing new. The positive button posts
	 * message 2 only for a non-empty url, and the negative button stops the service.
	 */
	private void showBox(Context context,final String url) {
		if(dialog==null){
			dialog = new AlertDialog.Builder(context);
			dialog.setTitle("提示");
			dialog.setIcon(android.R.drawable.ic_dialog_info);// 设置图标

			dialog.setMessage("项目有更新是否升级");
			dialog.setPositiveButton("是",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// 点击是以后下载服务下载更新
							setUpNotification(0);
							if (!TextUtils.isEmpty(url)) {
								Message msg=myHandler.obtainMessage();
								msg.obj=url;
								msg.what=2;
								msg.sendToTarget();
							}
							mDialog.dismiss();
						}
					}).setNegativeButton("否",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// 点击否以后关闭服务
							mDialog.dismiss();
							mDialog=null;
							myHandler.sendEmptyMessage(3);
						}
					});
		}
		if(mDialog==null){
			mDialog=dialog.create();
			// TYPE_SYSTEM_ALERT lets the dialog open from a service context, which has no activity
			// window; this window type requires the system-alert-window permission.
			mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);// 系统弹窗
			if (!mDialog.isShowing())
				mDialog.show();
		}
	}
	/**
	 * noflag 0 creates the progress notification with a RemoteViews layout at 0% that opens
	 * MainActivity when tapped. Any other value turns the same notification into an install prompt
	 * whose tap opens dbPath/FlowerManage.apk with the package-archive MIME type. Both post under
	 * id 1001, so the second replaces the first, and FLAG_UPDATE_CURRENT makes the PendingIntent
	 * carry the new intent.
	 */
	@SuppressLint("NewApi") void setUpNotification(int noflag) {  
		mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);  
        Notification.Builder mBuilder = new Notification.Builder(getApplicationContext());  
        // The Notification object is created once and mutated on later calls.
        if(notification==null){
            notification=mBuilder.getNotification(); 
        }
        notification.icon = R.drawable.logo_icon;  
        Intent intent=null;
        if(noflag==0){
            notification.tickerText = "园丁园更新";  
            notification.contentView = new RemoteViews(getPackageName(), R.layout.progress);  
            notification.contentView.setTextViewText(R.id.content_view_text1, "0%");  
            intent=new Intent(getApplicationContext(), MainActivity.class);
        }else{
            notification.tickerText = "园丁园完成"; 
            intent = new Intent(Intent.ACTION_VIEW);  
            notification.contentView.setTextViewText(R.id.content_view_text1, "园丁园完成");  
            File apkfile = new File(FiresSharedPreferences.dbPath,"FlowerManage.apk");  
            intent.setDataAndType(Uri.fromFile(apkfile),"application/vnd.android.package-archive");  
            
        }
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),0, intent, PendingIntent.FLAG_UPDATE_CURRENT);        
         notification.contentIntent = contentIntent;
         mNotificationManager.notify(1001,notification);
      } 
	/**
	 * True only when the archive parses, has at least one signature, declares this app's package
	 * name, and its signature array equals the installed one element by element. A failed package
	 * lookup counts as false.
	 */
	private boolean hasInstalledSignature(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * Returns available() of a new stream, or 0 when the file is missing (after creating it empty)
	 * or when an error occurs.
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
	@Override
	public void onDestroy() {
		 LogUtils.e("VersionsUpDateServiceonDestroy");
		super.onDestroy();
	}
	
	/**
	 * Without a mobile connection it posts message 1, which reruns the update query; with mobile
	 * data up it cancels httphandler if one is set.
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

			if (mobile == null || !mobile.isConnected()) {
				if (myHandler != null){
					LogUtils.e("wiwiwiwiwiwiwiwiwiwiwwiwiwiwiwiwiwiwiwiwiwiwiwiwiwiwi");
					myHandler.sendEmptyMessage(1);
				}
			} else {
				if (httphandler != null) {
					httphandler.cancel();
					LogUtils.e("ggggggggggggggggggggggggggggggggggggggggggggggggggggg");
				}
			}
		}
	    
	}
	MyBroadcast myBroadcast;
}
