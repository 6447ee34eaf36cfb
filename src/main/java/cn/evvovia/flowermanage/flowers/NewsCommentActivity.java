/*
 * Shows the comments for one news item and lets the user post a new one. Loading the list is
 * driven by location: starting the Baidu location client eventually posts message 1009 to
 * MyHandler with latitude and longitude, and that handler stops the client and calls publishInfo
 * to fetch page 1. A pull on the header restarts this cycle. A pull on the footer fetches the next
 * page straight away, using the coordinates already stored. All network replies, location results
 * and timeouts arrive as messages on the one MyHandler. The type field tells that handler whether
 * to replace the list or append to it.
 */
package cn.evvovia.flowermanage.flowers;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.model.Comments;
import cn.evvovia.flowermanage.service.BaiduLocation;
import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.HttpTool;
import cn.evvovia.flowermanage.tools.IsNetworkTools;
import cn.evvovia.flowermanage.tools.TimeTool;
import cn.evvovia.flowermanage.tools.Tools;
import cn.evvovia.flowermanage.widget.ActionBar;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obnofen.swipelist.widget.PullToRefreshView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentActivity extends Activity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Same instance is handed to the adapter in initView, so handler code mutates it in place and
	 * then notifies the adapter instead of replacing it.
	 */
	private List<Object> commentsList;
	private ListView newsCommentlistview;
	private NewsReplisAdapter newsReplisAdapter;
	String url;
	int page;
	int limit;
	private PullToRefreshView mPullToRefreshView;
	private EditText edCommentReplis;
	private TextView tvCommentReplis;
	private MyHandler myHandler;
	/**
	 * Server-reported number of comments, refreshed by each list reply and bumped by one after a
	 * successful post, so onFooterRefresh can compare it with commentsList.size().
	 */
	private int total_count;
	/**
	 * Both coordinates stay 0.0 until the first 1009 message, so a post made before a location fix
	 * sends zeros.
	 */
	double geoLat;
	double geoLng;
	private int news_id;
	private BaiduLocation baiduLocation;
	public LocationClient mLocationClient;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	/**
	 * 0 means the next list reply replaces the list and closes the header indicator; 1 means it
	 * appends and closes the footer indicator.
	 */
	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_comment);
		initView();

		// Must run after initView, which is where tvCommentReplis is looked up; swapping the two
		// calls would hit a null view.
		addlisteners();

	}

	private void addlisteners() {

		tvCommentReplis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty, and then no request is sent.
				if (!TextUtils.isEmpty(edCommentReplis.getText().toString()
						.trim())) {
					// Blocks double posting; only the post-reply cases 2 and 3 in MyHandler make
					// the button clickable again.
					tvCommentReplis.setClickable(false);
					String newsReplisUrl = Const.BUES_URL
							+ "api.php?p=plants.news.addNewsComment";
					RequestParams params = new RequestParams();
					params.addBodyParameter("news_id", news_id + "");
					params.addBodyParameter("user_id",
							FiresSharedPreferences.getUserId(
									NewsCommentActivity.this) + "");
					params.addBodyParameter("longitude", geoLng + "");
					params.addBodyParameter("latitude", geoLat + "");
					params.addBodyParameter("content", edCommentReplis
							.getText().toString().trim());
					HttpTool.JsonPost(newsReplisUrl, myHandler, params,
							NewsCommentActivity.this);
				} else {
					Tools.showInfo(NewsCommentActivity.this, "你还没有添加评论");
				}
			}
		});
	}

	private void initView() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("热门评论");
		actionBar.setHomeAction(new ActionBar.IntentAction(this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				}, R.drawable.back_normal));
		// A missing extra yields news_id 0, which is then sent as is in every request.
		news_id = getIntent().getIntExtra("news_id", 0);
		myHandler = new MyHandler();
		commentsList = new ArrayList<Object>();
		newsCommentlistview = (ListView) findViewById(R.id.news_comment_listview);
		newsReplisAdapter = new NewsReplisAdapter(NewsCommentActivity.this,
				commentsList);
		newsCommentlistview.setAdapter(newsReplisAdapter);
		
		// myHandler has to exist before this point, because the location results are posted to it;
		// the start() below is what triggers the first comment load.
		baiduLocation = new BaiduLocation(this, myHandler);
		mLocationClient = baiduLocation.mLocationClient;
		InitLocation();
		mLocationClient.start();

		limit = 20;
		page = 1;
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		edCommentReplis = (EditText) findViewById(R.id.ed_comment_replis);
		tvCommentReplis = (TextView) findViewById(R.id.tv_comment_replis);

	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		// A scan span of 0 asks the Baidu client for a single fix rather than periodic updates;
		// case 1009 also stops the client after each result.
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (IsNetworkTools.isNetworkAvailable(this)) {
			type = 0;
			page = 1;
			// A fresh fix leads through case 1009 to publishInfo with page reset to 1, which
			// reloads the first page.
			mLocationClient.start();
			// 5: stop the refresh indicator if no answer arrives in time
			myHandler.sendEmptyMessageDelayed(5, 5000);

		} else {
			mPullToRefreshView.onHeaderRefreshComplete();
			Tools.showInfo(NewsCommentActivity.this, "当前状态没有网络");
		}
	}

	/**
	 * Builds the list query from the current page and limit; the reply is handled by case 0 of
	 * MyHandler, which reads type to decide between replace and append.
	 */
	public void publishInfo(double geoLat, double geoLng) {
		if (IsNetworkTools.isNetworkAvailable(this)) {
			String url = Const.BUES_URL
					+ "api.php?p=plants.news.getNewsComment&user_id="
					+ FiresSharedPreferences.getUserId(this) + "&news_id="
					+ news_id + "&longitude=" + geoLng + "&latitude=" + geoLat
					+ "&limit=" + limit + "&page=" + page;
			HttpTool.JsonGet(url, myHandler, this);

		} else {
			Tools.showInfo(NewsCommentActivity.this, "当前状态没有网络");
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		type = 1;
		int maxPage;
		// Ceiling division: with total_count 45 and limit 20, 45 % 20 is 5, so maxPage is 3; with
		// total_count 40 it is exactly 2.
		if (total_count % limit == 0) {
			maxPage = total_count / limit;
		} else {
			maxPage = total_count / limit + 1;
		}
		// Stops once every known comment is loaded, for example 45 shown out of 45. With
		// total_count still 0 and an empty list, this branch is also taken.
		if (commentsList.size() >= total_count) {
			mPullToRefreshView.onFooterRefreshComplete();
			Tools.showInfo(NewsCommentActivity.this, "没有更多数据了！");
		} else {
			// Clamps at maxPage, so a repeated pull on the last page re-requests that page rather
			// than one past it.
			page = page == maxPage ? page : page + 1;
			url = Const.BUES_URL
					+ "api.php?p=plants.news.getNewsComment&user_id="
					+ FiresSharedPreferences.getUserId(this) + "&news_id="
					+ news_id + "&longitude=" + geoLng + "&latitude=" + geoLat
					+ "&limit=" + limit + "&page=" + page;
			// No new location fix here, unlike the header path; the last stored coordinates are
			// reused.
			HttpTool.JsonGet(url, myHandler, this);
			myHandler.sendEmptyMessageDelayed(5, 5000);
		}
	}

	@Override
	protected void onDestroy() {
		type = 0;
		mLocationClient.stop();
		// Drops pending replies and the delayed timeout message so none reaches views after the
		// activity is gone.
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				// Header path: the whole list is rebuilt from this page.
				if (type == 0) {
					try {
						JSONObject commentsMsgObject = new JSONObject(msg.obj
								.toString());
						if (commentsMsgObject.getInt("ret") == 0) {
							commentsList.clear();
							commentsMsgObject = commentsMsgObject
									.getJSONObject("msg");
							total_count = commentsMsgObject
									.getInt("total_count");
							int count = commentsMsgObject.getInt("count");
							if (count != 0) {

								JSONArray commentsMsg = commentsMsgObject
										.getJSONArray("comments");
								// Iterates up to the server's count field, not the array's length,
								// so the two must agree or get(i) throws JSONException and the
								// catch below runs.
								for (int i = 0; i < count; i++) {
									JSONObject comments = (JSONObject) commentsMsg
											.get(i);
									Comments comment = new Comments();
									// Only content and user_name are kept for listed comments;
									// address and floor are filled in only for a comment just
									// posted.
									comment.setContent(comments
											.getString("content"));
									comment.setUser_name(comments
											.getString("user_name"));
									commentsList.add(comment);
								}
								
								newsReplisAdapter.notifyDataSetChanged();
								mPullToRefreshView
										.onHeaderRefreshComplete("更新于:"
												+ TimeTool.getUnixToDate(String
														.valueOf(System
																.currentTimeMillis() / 1000)));
							} else {
								mPullToRefreshView
										.onHeaderRefreshComplete("更新于:"
												+ TimeTool.getUnixToDate(String
														.valueOf(System
																.currentTimeMillis() / 1000)));
								Tools.showInfo(NewsCommentActivity.this,
										"还没有人发表评论");
							}

						} else {
							mPullToRefreshView.onHeaderRefreshComplete("更新于:"
									+ TimeTool.getUnixToDate(String
											.valueOf(System.currentTimeMillis() / 1000)));
							Tools.showInfo(NewsCommentActivity.this,
									"获取数据失败,请稍后重试");
						}
					} catch (JSONException e) {
						mPullToRefreshView.onHeaderRefreshComplete("更新于:"
								+ TimeTool.getUnixToDate(String.valueOf(System
										.currentTimeMillis() / 1000)));
						Tools.showInfo(NewsCommentActivity.this, "联网失败");
						e.printStackTrace();
					}
				} else {
					// Footer path: the same parsing, but entries are appended to the comments
					// already shown.
					try {
						JSONObject commentsMsgObject = new JSONObject(msg.obj
								.toString());
						if (commentsMsgObject.getInt("ret") == 0) {
							commentsMsgObject = commentsMsgObject
									.getJSONObject("msg");
							total_count = commentsMsgObject
									.getInt("total_count");
							int count = commentsMsgObject.getInt("count");
							if (count != 0) {

								JSONArray commentsMsg = commentsMsgObject
										.getJSONArray("comments");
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
								newsReplisAdapter.notifyDataSetChanged();
								mPullToRefreshView.onFooterRefreshComplete();

							} else {
								// An empty page while paging is reported as a load failure, not as
								// the end of the data.
								mPullToRefreshView.onFooterRefreshComplete();
								Tools.showInfo(NewsCommentActivity.this,
										"获取数据失败,请稍后重试");
							}

						} else {
							mPullToRefreshView.onFooterRefreshComplete();
							Tools.showInfo(NewsCommentActivity.this,
									"获取数据失败,请稍后重试");
						}
					} catch (JSONException e) {
						mPullToRefreshView.onFooterRefreshComplete();
						Tools.showInfo(NewsCommentActivity.this, "联网失败");
						e.printStackTrace();
					}

				}

				break;
			case 1:
				LogUtils.e(msg.obj.toString());
				Tools.showInfo(NewsCommentActivity.this, "联网失败获取失败,请稍候重试");
				break;
			// Timeout posted 5 s after a refresh; it closes whichever indicator type points at,
			// even if a reply already closed it.
			case 5:
				if (type == 0) {
					mPullToRefreshView.onHeaderRefreshComplete("更新于:"
							+ TimeTool.getUnixToDate(String.valueOf(System
									.currentTimeMillis() / 1000)));
				} else {
					mPullToRefreshView.onFooterRefreshComplete();
				}
				break;
			case 2:
				// Reply to a post: the send button is re-enabled first so it comes back on both
				// success and parse failure.
				tvCommentReplis.setClickable(true);
				LogUtils.e(msg.obj.toString());
				try {
					JSONObject msgObject = new JSONObject(msg.obj.toString());
					if (msgObject.getInt("ret") == 0) {
						edCommentReplis.setText("");
						Tools.closeBoard(NewsCommentActivity.this);
						msgObject = msgObject.getJSONObject("msg");
						int count = (Integer) msgObject.get("count");
						if (count != 0) {
							JSONArray commentsMsg = msgObject
									.getJSONArray("comments");
							JSONObject comments = (JSONObject) commentsMsg
									.get(0);
							Comments comment = new Comments();
							comment.setAddress(comments.getString("address"));
							comment.setUser_name(comments.getString("user_name"));
							comment.setContent(comments.getString("content"));
							int floor =  comments.getInt("floor");
							comment.setFloor(floor);
							// The new comment goes to the end of the loaded list, whatever page
							// that list has reached.
							commentsList.add(comment);
							// Keeps the footer check in step: the list grew by one without a
							// reload.
							total_count++;
						}
						newsReplisAdapter.notifyDataSetInvalidated();
						// Scrolls to the end so the comment just added is visible.
						newsCommentlistview.setSelection(commentsList.size());

					} else {
						Tools.showInfo(NewsCommentActivity.this, "网络解析失败,刷新重试");
					}
				} catch (JSONException e) {
					Tools.showInfo(NewsCommentActivity.this, "发布失败");
					e.printStackTrace();
				}
				break;
			// Post failure: re-enables the send button and shows a failure notice.
			case 3:
				tvCommentReplis.setClickable(true);
				try {

					JSONObject msgObject = new JSONObject(msg.obj.toString());
				} catch (JSONException e) {

					e.printStackTrace();
				}

				Tools.showInfo(NewsCommentActivity.this, "发布失败");
				break;
			// location result from BaiduLocation
			case 1009:
				Bundle bundle = msg.getData();
				geoLat = bundle.getDouble("geoLat");
				geoLng = bundle.getDouble("geoLng");
				// Stopping here makes each start() yield one load; publishInfo then runs with the
				// fresh coordinates.
				mLocationClient.stop();
				publishInfo(geoLat, geoLng);
				break;
			default:
				break;
			}
		}
	}
}
