/*
 * Screen for composing and publishing a garden topic: an optional text plus one required picture,
 * posted with the device's location. A picture picked from the gallery (request 1) or taken by the
 * camera (request 2) is resolved to a file path, shown, and copied to a fixed mypic.jpg file.
 * Tapping the publish action starts a one-shot location request and shows a progress dialog.
 * MyHandler receives the location result, stops the client and calls publishInfo, then handles the
 * server reply under codes 2 and 3. uriinfo is the shared flag that a picture has been chosen.
 */
package cn.evvovia.flowermanage.gardenplaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.service.BaiduLocation;
import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.BitMapTool;
import cn.evvovia.flowermanage.tools.CameraDialog;
import cn.evvovia.flowermanage.tools.CustomDialog;
import cn.evvovia.flowermanage.tools.FileTools;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.HttpTool;
import cn.evvovia.flowermanage.tools.IsNetworkTools;
import cn.evvovia.flowermanage.tools.Tools;
import cn.evvovia.flowermanage.widget.ActionBar;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTopicActivity extends Activity {

	private EditText edContent;
	private CheckBox locationCheck;
	private ImageView imgTopicIcon;
	private MyHandler myHandler;
	private ActionBar.IntentAction otherAction;
	private ProgressDialog pdialog;
	public LocationClient mLocationClient;
	/**
	 * High-accuracy mode and the gcj02 coordinate type are applied to each new location client by
	 * InitLocation.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	private BaiduLocation baiduLocation;
	private LayoutInflater inflater;
	private View v1;
	/**
	 * Non-null only after a picture was picked or taken; publishing is refused while it is null.
	 */
	String uriinfo;
	/**
	 * Written by the 1009 location message just before being passed on to publishInfo.
	 */
	private double geoLat;

	private double geoLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.my_topic_edit);
		initView();
		addlisteners();
	}

	private void addlisteners() {
		imgTopicIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CameraDialog.showUp(MyTopicActivity.this
						.getApplicationContext(), imgTopicIcon,
						MyTopicActivity.this);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edContent.getWindowToken(), 0); // 强制隐藏键盘

			}
		});
	}

	private void initView() {
		inflater = LayoutInflater.from(MyTopicActivity.this);
		v1 = inflater.inflate(R.layout.my_topic_edit, null);
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("");
		actionBar.setHomeAction(new ActionBar.IntentAction(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, R.drawable.back_normal));
		myHandler = new MyHandler();
		otherAction = new ActionBar.IntentAction(this, new View.OnClickListener() {
			private AlertDialog dialog;

			@Override
			public void onClick(View v) {
				// Network is checked first, then the picture; without a picture a short dialog
				// asks for one and nothing is sent.
				if (IsNetworkTools.isNetworkAvailable(MyTopicActivity.this)) {
					if (uriinfo != null) {
						// 先定位，定位结果回调后再发布
						baiduLocation = new BaiduLocation(
								MyTopicActivity.this, myHandler);
						mLocationClient = baiduLocation.mLocationClient;

						InitLocation();
						mLocationClient.start();

						// The dialog stays up through both the location and the upload steps; it
						// is dismissed only when MyHandler gets reply code 2 or 3.
						pdialog = new ProgressDialog(MyTopicActivity.this);
						pdialog.setTitle("正在上传中...");
						pdialog.setMessage("正在获取信息请稍候.......");
						pdialog.setCancelable(true);
						pdialog.setCanceledOnTouchOutside(false);
						pdialog.show();
					} else {
						CustomDialog.Builder builder = new CustomDialog.Builder(
								MyTopicActivity.this);
						builder.setMessage("上传一张你的植物吧");

						builder.create().shows(2000L);
					}
				} else {
					Tools.showInfo(MyTopicActivity.this, "当前网络不给力,请稍后重试");
				}
			}
		}, "发表");
		actionBar.addAction(otherAction);
		edContent = (EditText) findViewById(R.id.ed_my_topic);
		imgTopicIcon = (ImageView) findViewById(R.id.img_my_topic_icon);
		locationCheck = (CheckBox) findViewById(R.id.location_check);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 carries a content URI in the result intent; code 2 has no URI and relies
		// on the camera having written topicshow.jpg under the app file path.
		switch (requestCode) {
		case 1:// 相册选择
			if (data != null) {
				Uri uri = data.getData();
				uriinfo = uri.toString();
				setPicToView(uriinfo);
			}
			break;
		case 2:
			File temp = new File(FileTools.getFilePath() + "/topicshow.jpg");
			// If the capture file does not exist, uriinfo keeps its previous value, so an earlier
			// picture stays selected.
			if (temp.exists()) {
				uriinfo = Uri.fromFile(temp).toString();
				setPicToView(uriinfo);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setPicToView(String picdata) {
		if (picdata != null) {
			imgTopicIcon.setVisibility(View.VISIBLE);
			// The URI is first resolved to a file path by getPath, then decoded by BitMapTool.
			Bitmap bitmap = BitMapTool.getimage(getPath(Uri.parse(picdata)));
			// Any older copy is removed before writing, so mypic.jpg always holds the most
			// recently chosen picture; publishInfo uploads this same file.
			File file = new File(FileTools.getFilePath()
					+ "/cn.evvovia.flowermanage/files/mypic.jpg");
			if (file.exists()) {
				file.delete();
			}
			FileTools.writeImage(
					bitmap,
					FileTools.getFilePath()
							+ "/cn.evvovia.flowermanage/files/mypic.jpg", 100);
			imgTopicIcon.setImageBitmap(bitmap);
		}
	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		// Battery_Saving 低功耗，Device_Sensors 仅使用设备，Hight_Accuracy高精度
		option.setCoorType(tempcoor);// 设置返回的坐标类型
		// A scan span of 0 asks for a single fix rather than periodic updates, which matches the
		// one publish per fix in MyHandler.
		option.setScanSpan(0);// 设置发起定位请求的间隔时间
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	public String getPath(Uri uri) {
		String path = null;
		if (uri != null) {
			String[] projection = { MediaStore.Images.Media.DATA };
			// Looks up the DATA column of the media row to get a file path for the URI.
			Cursor cursor = getContentResolver().query(uri, projection, null,
					null, null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
				cursor.close();
			} else {
				path = uri.getPath();
			}
		}
		return path;
	}

	public void publishInfo(double geoLat, double geoLng) {
		// Ticking the location box sends 0,0 in place of the real coordinates, for example a fix
		// of 39.9,116.4 is sent as 0.0,0.0.
		if (locationCheck.isChecked()) {
			geoLat = 0;
			geoLng = 0;
		}
		LogUtils.e(geoLat + "**" + geoLng);
		String url = Const.BUES_URL + "api.php?p=plants.topic.addTopic";
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id",
				FiresSharedPreferences.getUserId(this) + "");
		// The parameters shadow the fields, so the zeroing above affects only this request.
		params.addBodyParameter("longitude", geoLng + "");
		params.addBodyParameter("latitude", geoLat + "");
		if (uriinfo != null) {
			params.addBodyParameter(
					"file[]",
					new File(FileTools.getFilePath()
							+ "/cn.evvovia.flowermanage/files/mypic.jpg"));
		}
		// A blank text is replaced by a fixed default content string, so the server always gets a
		// content field.
		if (!TextUtils.isEmpty(edContent.getText().toString())) {
			params.addBodyParameter("content", edContent.getText().toString());
		} else {
			params.addBodyParameter("content", "楼主很懒,没有编辑标题");
		}
		// The reply is delivered to myHandler, which closes this screen on success.
		HttpTool.JsonPost(url, myHandler, params, this);
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 2 carries a JSON body; a "ret" of 0 means success and goes back, while any
			// other value or unparsable body shows a failure toast.
			case 2:
				if (pdialog != null) {
					pdialog.setCancelable(true);
					pdialog.dismiss();
				}
				LogUtils.e(msg.obj.toString());
				try {
					JSONObject jo = new JSONObject(msg.obj.toString());
					int res = jo.getInt("ret");
					if (res == 0) {
						onBackPressed();
					} else {
						Toast.makeText(MyTopicActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MyTopicActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
				}
				break;
			// Code 3 always ends as a failure; the body is parsed only to log a parse error.
			case 3:
				if (pdialog != null) {
					pdialog.setCancelable(true);
					pdialog.dismiss();
				}
				try {
					new JSONObject(msg.obj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Toast.makeText(MyTopicActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
				break;
			case 1009:// 定位结果
				Bundle bundle = msg.getData();
				geoLat = bundle.getDouble("geoLat");
				geoLng = bundle.getDouble("geoLng");
				// The client is stopped before publishing so no further fixes trigger a second
				// upload.
				mLocationClient.stop();
				publishInfo(geoLat, geoLng);
				break;
			}

		}
	}
}
