/*
 * Shows a news page in a WebView, with a two-row comment preview and a reply box below it.
 * initView reads the url, news id, title and image from the Intent, sizes the layout to fractions
 * of the screen height, sets up WebView caching and starts a location request. When MyHandler gets
 * location message 1009, it stores the coordinates, stops locating and asks for the first page of
 * comments. That reply, and the reply to the send button's post, also come back through MyHandler,
 * which edits commentsList and notifies newsReplisAdapter. A post sends whatever coordinates are
 * stored at that moment, which are 0.0 until a fix arrives.
 */
package cn.evvovia.flowermanage.flowers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.model.Comments;
import cn.evvovia.flowermanage.service.BaiduLocation;
import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.HttpTool;
import cn.evvovia.flowermanage.tools.IsNetworkTools;
import cn.evvovia.flowermanage.tools.Tools;
import cn.evvovia.flowermanage.widget.ActionBar;
import cn.evvovia.flowermanage.widget.ActionBar.IntentAction;
import cn.evvovia.flowermanage.widget.ListViewForScrollView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the setJavaScriptEnabled(true) call in initView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebFlowers extends Activity {

	private WebView myWebView = null;
	private ProgressBar pb;
	/**
	 * Appended to getCacheDir() to form one directory, which initView uses as both the database
	 * and app cache path and clearWebViewCache deletes.
	 */
	private static final String APP_CACHE_DIRNAME = "/webcache";

	private ListViewForScrollView listViewNewsReplis;
	private TextView tvReplis;
	private EditText edReplis;
	/**
	 * Backing list shared with newsReplisAdapter; the handler changes it and then notifies the
	 * adapter.
	 */
	private List<Object> commentsList;
	private NewsReplisAdapter newsReplisAdapter;
	String title;
	String imgPath;
	String url;
	// 新闻id
	private int news_id;
	/**
	 * Receives both HTTP replies and the location message; it is created near the end of initView,
	 * and the send button only reads it at click time.
	 */
	private MyHandler myHandler;
	private ScrollView mscrollView;
	private RelativeLayout layWebFlowers;
	private Showpopupwindow showpopwindow;

	/**
	 * A second, detached inflation of this activity's layout; the share action passes its
	 * R.id.webflowers view to the popup.
	 */
	private View v1;
	private LayoutInflater inflater;

	ActionBar actionBar;
	private ActionBar.IntentAction otherAction;
	// 评论提示
	private TextView tvCommentsToast;
	private ActionBar.IntentAction commentAction;
	private BaiduLocation baiduLocation;
	/**
	 * Stays 0.0 until message 1009 sets it, so an early comment post sends 0.0 coordinates.
	 */
	private double geoLat; // 纬度
	private double geoLng; // 经度
	public LocationClient mLocationClient;
	private LocationMode tempMode = LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	/**
	 * Set from the comment-list reply and used as the action label, e.g. 12 becomes "12跟帖".
	 */
	int total_count;
	// 获取评论url参数
	int page;
	/**
	 * Set in initView to 2 and 1 and placed into the comment query by publishInfo; the handler
	 * separately caps copying at two comments.
	 */
	int limit;
	String newsCommentUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webflowers);
		initView();
		addlisteners();
	}

	/**
	 * Needs the views that initView assigns, which is why onCreate calls it second.
	 */
	private void addlisteners() {
		tvReplis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty, and the trimmed text is what gets posted.
				if (!TextUtils.isEmpty(edReplis.getText().toString().trim())) {
					// Stays unclickable until handler case 2 or case 3 sets it clickable again, so
					// taps during a pending post are ignored.
					tvReplis.setClickable(false);
					String newsReplisUrl = Const.BUES_URL + "api.php"
							+ "?p=plants.news.addNewsComment";
					RequestParams params = new RequestParams();
					params.addBodyParameter("news_id", news_id + "");
					params.addBodyParameter("user_id",
							FiresSharedPreferences.getUserId(WebFlowers.this)
									+ "");
					params.addBodyParameter("longitude", geoLng + "");
					params.addBodyParameter("latitude", geoLat + "");
					params.addBodyParameter("content", edReplis.getText()
							.toString().trim());
					// The result of the post comes back to the activity through myHandler.
					HttpTool.JsonPost(newsReplisUrl, myHandler, params,
							WebFlowers.this);
				} else {
					Tools.showInfo(WebFlowers.this, "你还没有添加评论");
				}
			}
		});
		// Any row, whatever its position, opens the full comment screen for this news id.
		listViewNewsReplis.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(WebFlowers.this, NewsCommentActivity.class);
				intent.putExtra("news_id", news_id);
				startActivity(intent);

			}
		});
	}

	// 初始化组件
	private void initView() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		// Defaults to 0 when the extra is absent.
		news_id = intent.getIntExtra("news_id", 0);
		title = intent.getStringExtra("title");
		imgPath = intent.getStringExtra("image_url");
		// 获取屏幕分辨率
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
		@SuppressWarnings("deprecation")
		int height = display.getHeight();
		layWebFlowers = (RelativeLayout) findViewById(R.id.lay_web_flowers);
		// The cast needs the root layout's parent to be a FrameLayout; otherwise it throws
		// ClassCastException.
		android.widget.FrameLayout.LayoutParams layWebFlowersParams = (android.widget.FrameLayout.LayoutParams) layWebFlowers
				.getLayoutParams();
		layWebFlowersParams.width = width;
		// The content area takes 89% of the display height, truncated: on a 1920-pixel display,
		// 1708.8 becomes 1708.
		layWebFlowersParams.height = (int) (height * 0.89);
		layWebFlowers.setLayoutParams(layWebFlowersParams);
		// 布局加载器
		inflater = LayoutInflater.from(this);
		v1 = inflater.inflate(R.layout.webflowers, null);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("内容介绍");
		actionBar.setHomeAction(new IntentAction(this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, R.drawable.back_normal));
		
		//分享
		otherAction = new ActionBar.IntentAction(this,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sharing does nothing unless the Intent supplied a url.
						if (url != null) {
							showpopwindow = new Showpopupwindow();
							showpopwindow.showPopupWindow(WebFlowers.this,
									v1.findViewById(R.id.webflowers), url,
									title, imgPath);
						}
					}
				}, R.drawable.icon_share_normal);
		actionBar.addAction(otherAction);
		myWebView = (WebView) findViewById(R.id.webView);

		tvCommentsToast = (TextView) findViewById(R.id.tv_comments_toast);
		// 滑动条
		mscrollView = (ScrollView) findViewById(R.id.act_solution_4_sv);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) myWebView
				.getLayoutParams();
		// The WebView gets 65% of the height and the comment list 15%: on 1920 pixels that is 1248
		// and 288.
		linearParams.height = (int) (height * 0.65);
		linearParams.width = width;
		myWebView.setLayoutParams(linearParams);

		pb = (ProgressBar) findViewById(R.id.pb);
		pb.setMax(100);

		listViewNewsReplis = (ListViewForScrollView) findViewById(R.id.listView_news_replis);
		RelativeLayout.LayoutParams listViewNewsReplisParams = (RelativeLayout.LayoutParams) listViewNewsReplis
				.getLayoutParams();
		listViewNewsReplisParams.height = (int) (height * 0.15);
		listViewNewsReplisParams.width = width;
		listViewNewsReplis.setLayoutParams(listViewNewsReplisParams);
		// Starts empty; rows appear only after the handler parses a comment reply.
		commentsList = new ArrayList<Object>();
		newsReplisAdapter = new NewsReplisAdapter(this, commentsList);
		listViewNewsReplis.setAdapter(newsReplisAdapter);

		edReplis = (EditText) findViewById(R.id.ed_replis);
		tvReplis = (TextView) findViewById(R.id.tv_replis);

		myWebView.setWebViewClient(new MyWebViewClient());
		myWebView.setWebChromeClient(new MyWebChromeClient());
		myWebView.loadUrl(url);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// 缓存文件最大值
		webSettings.setAppCacheMaxSize(8388608L);
		// 优先加载
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 优先使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 开启 DOM storage API
		webSettings.setDomStorageEnabled(true);
		// 开启 database storage API
		webSettings.setDatabaseEnabled(true);
		// Creates the cache directory before it is handed to WebSettings as the database and app
		// cache path.
		String cacheDirPath = getCacheDir().getAbsolutePath()
				+ APP_CACHE_DIRNAME;
		File file = new File(cacheDirPath);
		if (!file.exists()) {
			file.mkdirs();
			LogUtils.e("temp");

		}
		LogUtils.e("cacheDirPath=" + cacheDirPath + " "
				+ webSettings.getDatabasePath());

		// 设置数据库缓存路径
		webSettings.setDatabasePath(cacheDirPath);
		// 设置 Application Caches 缓存目录
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setAppCacheEnabled(true);

		// File URLs may load, but scripts in them may not read other file URLs or cross-origin
		// content.
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		// While a finger is down, the outer ScrollView is kept from intercepting, so the page
		// scrolls itself; returning false still passes every event to the WebView.
		myWebView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Allow ScrollView to intercept touch events again.
					mscrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					// Disallow ScrollView to intercept touch events.
					mscrollView.requestDisallowInterceptTouchEvent(true);
				}
				// Handle View touch events.
				return false;

			}
		});
		myHandler = new MyHandler();
		// The handler must exist before this call, because location results are delivered to it.
		baiduLocation = new BaiduLocation(this, myHandler);
		mLocationClient = baiduLocation.mLocationClient;
		// Options must be applied before start().
		InitLocation();
		mLocationClient.start();
		//初始化
		limit = 2;
		page = 1;
	}

	@Override
	protected void onDestroy() {
		// Stops locating if the activity closes before case 1009 has already stopped it.
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the page history; only when there is none does it close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
			myWebView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress runs from 0 to 100, matching pb's max; once hidden at 100 the bar is never
			// shown again for later pages.
			pb.setProgress(newProgress);
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Case 0 treats msg.obj as a comment-list reply and case 2 as a post reply; cases 1
			// and 3 only report failure, and 1009 carries a location fix.
			switch (msg.what) {
			case 0:
				try {
					JSONObject commentsMsgObject = new JSONObject(msg.obj
							.toString());
					// ret 0 means success; any other value only shows an error toast.
					int ret = commentsMsgObject.getInt("ret");
					if (ret == 0) {
						commentsMsgObject = commentsMsgObject
								.getJSONObject("msg");
						total_count = commentsMsgObject.getInt("total_count");
						// Each successful reply builds a fresh action labelled with total_count
						// and adds it to the bar.
						commentAction = new ActionBar.IntentAction(
								WebFlowers.this, new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(WebFlowers.this,
												NewsCommentActivity.class);
										intent.putExtra("news_id", news_id);
										startActivity(intent);
									}
								}, total_count + "跟帖");
						actionBar.addTotalAction(commentAction);
						int count = commentsMsgObject.getInt("count");
						if (count != 0) {
							tvCommentsToast.setVisibility(View.GONE);
							JSONArray commentsMsg = commentsMsgObject
									.getJSONArray("comments");
							// Copies at most two comments: count 5 adds indices 0 and 1, count 1
							// adds only index 0; the array must hold at least that many entries.
							if (count > 2) {
								for (int i = 0; i < 2; i++) {
									JSONObject comments = (JSONObject) commentsMsg
											.get(i);
									Comments comment = new Comments();
									comment.setContent(comments
											.getString("content"));
									comment.setUser_name(comments
											.getString("user_name"));
									commentsList.add(comment);
								}

							} else {
								for (int i = 0; i < count; i++) {
									JSONObject comments = (JSONObject) commentsMsg
											.get(i);
									Comments comment = new Comments();
									comment.setContent(comments
											.getString("content"));
									comment.setUser_name(comments
											.getString("user_name"));
									commentsList.add(comment);
								}
							}

							newsReplisAdapter.notifyDataSetChanged();
						} else {
							tvCommentsToast.setVisibility(View.VISIBLE);
						}
					} else {
						Tools.showInfo(WebFlowers.this, "获取数据失败,请稍后重试");
					}
				} catch (JSONException e) {
					Tools.showInfo(WebFlowers.this, "联网失败");
					e.printStackTrace();
				}
				break;
			// Logs the reply body and shows a toast; the list is left unchanged.
			case 1:
				LogUtils.e(msg.obj.toString());
				Tools.showInfo(WebFlowers.this, "联网失败获取失败,请稍候重试");
				break;
			case 2:
				LogUtils.e(msg.obj.toString());
				try {
					// Set clickable first, so the button works again even if parsing below fails.
					tvReplis.setClickable(true);
					JSONObject msgObject = new JSONObject(msg.obj.toString());
					int ret = msgObject.getInt("ret");
					if (ret == 0) {
						edReplis.setText("");
						Tools.closeBoard(WebFlowers.this);
						tvCommentsToast.setVisibility(View.GONE);
						msgObject = msgObject
								.getJSONObject("msg");
						int count=(Integer) msgObject.get("count");
						if(count!=0){
							// Only the first comment in the reply is used, and it carries address
							// and floor as well as the name and text.
							JSONObject comments = (JSONObject) msgObject.getJSONArray("comments").get(0);
							Comments comment = new Comments();
							comment.setAddress(comments
									.getString("address"));
							comment.setUser_name(comments
									.getString("user_name"));
							comment.setContent(comments
									.getString("content"));
							comment.setFloor(comments
									.getInt("floor"));
							
							// Keeps the preview at two rows: [A, B] becomes [new, A]; with fewer
							// rows the new one is just put on top.
							if (commentsList.size()==2) {
								commentsList.remove(commentsList.size()-1);
							}
							commentsList.add(0, comment);
							
						}
						newsReplisAdapter.notifyDataSetInvalidated();
						// Selecting past the last index scrolls the list to its end.
						listViewNewsReplis.setSelection(commentsList.size());
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
				break;
			case 3:
				// Also re-enables the send button after a failed post. The typed text is cleared
				// only by a successful post, so it stays for another try.
				tvReplis.setClickable(true);
				try {
					JSONObject msgObject = new JSONObject(msg.obj.toString());
				} catch (JSONException e) {
					e.printStackTrace();

				}
				Tools.showInfo(WebFlowers.this, "发布失败");
				break;
			case 1009:
				Bundle bundle = msg.getData();
				// The two doubles are read from the message Bundle, as stored by whoever sent
				// message 1009.
				geoLat = bundle.getDouble("geoLat"); // 纬度
				geoLng = bundle.getDouble("geoLng"); // 经度
				// Stopping here, with scan span 0, ties the comment load to this one fix.
				mLocationClient.stop(); // 停止定位
				publishInfo(geoLat, geoLng);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 获取评论 user_id 用户id news_id 新闻id longitude 经度 latitude 纬度 limit 条数 page 页码
	 * 
	 * @param geoLat
	 * @param geoLng
	 */
	@SuppressLint("DefaultLocale")
	public void publishInfo(double geoLat, double geoLng) {
		// Without a network it only shows a toast; nothing retries later.
		if (IsNetworkTools.isNetworkAvailable(this)) {
			// The query is built by concatenation, e.g.
			// ...&news_id=7&longitude=0.0&latitude=0.0&limit=2&page=1 when no fix arrived.
			newsCommentUrl = Const.BUES_URL + "api.php"
					+ "?p=plants.news.getNewsComment&user_id="
					+ FiresSharedPreferences.getUserId(this) + "&news_id="
					+ news_id + "&longitude=" + geoLng + "&latitude="
					+ geoLat + "&limit=" + limit + "&page=" + page;
			HttpTool.JsonGet(newsCommentUrl, myHandler, WebFlowers.this);

		} else {
			Tools.showInfo(WebFlowers.this, "当前状态没有网络");
		}
	}

	/**
	 * 清除WebView缓存
	 */
	public void clearWebViewCache() {

		// 获取应用缓存目录
		File appCacheDir = new File(getCacheDir().getAbsolutePath()
				+ APP_CACHE_DIRNAME);
		// Removes two cache directories under getCacheDir() and two WebView databases; a missing
		// directory is simply skipped.
		LogUtils.e("appCacheDir path=" + appCacheDir.getAbsolutePath());

		// 获取 WebView 缓存目录
		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		LogUtils.e("webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

		// 删除 webviewCache 目录
		if (webviewCacheDir.exists()) {
			// This is the class's own recursive deleteFile(File), not Context.deleteFile(String).
			deleteFile(webviewCacheDir);
		}

		// 删除应用缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
		// WebView 缓存数据库
		try {
			// deleteDatabase returns false for a missing database; the catch only covers thrown
			// exceptions.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 递归删除 文件/文件夹
	 * 
	 * @param file
	 */
	public void deleteFile(File file) {

		// Deletes depth first, because File.delete cannot remove a directory that still has
		// entries.
		LogUtils.e("delete file path=" + file.getAbsolutePath());

		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			// Also runs for plain files, where the second delete just returns false.
			file.delete();
		} else {
			LogUtils.e("delete file no exists " + file.getAbsolutePath());
		}
	}

	/**
	 * 设置定位参数
	 */
	private void InitLocation() {
		// Builds the options that initView applies before it calls start().
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 设置坐标类型
		option.setScanSpan(0);// 设置发起定位请求的间隔时间
		// The result also carries address information, not only coordinates.
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}
}
