/*
 * A fragment that shows a paged news list with pull-down refresh and pull-up loading. On creation
 * it fills the list from the local database cache, then starts a header refresh after 500 ms. Each
 * refresh method sets the shared type, page and url fields, sends a GET through HttpTool with
 * mhandler as the callback, and posts a what 5 message 5 s later that ends the spinner. mhandler
 * reads the JSON reply according to type. A header reply replaces both the cache and the list; a
 * footer reply only appends to the list. Tapping a row opens WebFlowers and posts the news id for
 * click counting.
 */
package cn.evvovia.flowermanage.flowers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.model.RecentNews;
import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.HttpTool;
import cn.evvovia.flowermanage.tools.IsNetworkTools;
import cn.evvovia.flowermanage.tools.TimeTool;
import cn.evvovia.flowermanage.tools.Tools;

import com.obnofen.swipelist.widget.PullToRefreshView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlowersFra extends Fragment implements View.OnClickListener,
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	DbUtils db;
	private View v1;
	// BitmapUtils 使用和属性设置 自己查官网
	BitmapUtils bitmapUtils;
	// 新闻列表
	private ListView listview;
	// 自带可以上下刷新的 View
	private PullToRefreshView mPullToRefreshView;
	private TextView tvToast;
	// 一页显示的数据
	int limit = 20;
	// 当前页数
	int page = 1;
	// 新闻总数
	int total_count = 0;
	// 是否刷新
	int type = 0;
	// 收取新闻列表
	private List<RecentNews> mList;
	private FlowersAdapter flowersAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v1 = inflater.inflate(R.layout.index_3, null);
		init(v1);
		return v1;
	}

	private void init(View v) {
		db = DbUtils.create(this.getActivity());
		db.configAllowTransaction(true);
		// 开启debug，所有sql操作都会被打印出来
		db.configDebug(true);

		listview = (ListView) v.findViewById(R.id.listview);

		mPullToRefreshView = (PullToRefreshView) v
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		mList = new ArrayList<RecentNews>();
		flowersAdapter = new FlowersAdapter(getActivity(), mList);
		tvToast = (TextView) v.findViewById(R.id.tv_flowers_toast);
		bitmapUtils = new BitmapUtils(this.getActivity());
		//第一次进来去数据库找 
		try {
			// This replaces the empty list given to the adapter, so the adapter only sees the
			// cached rows through changeData; the null branch below covers findAll returning no
			// list.
			mList = db.findAll(RecentNews.class);
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		//mList不为空刷一下数据 ，为空new一个
		if (mList != null) {
			flowersAdapter.changeData(mList);
		} else {
			mList = new ArrayList<RecentNews>();
		}

		listview.setAdapter(flowersAdapter);
		// 在滑动时停止图片下载，提高listview滑动的流畅度
		listview.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true));

		//页面开始时去刷新数据
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.headerRefreshing();
			}
		}, 500);

		// 添加点击事件
		addListeners();
	}

	// 添加监听
	private void addListeners() {

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * 点击事件，跳入新闻的详细网页
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebFlowers.class);
				// Every extra reads mList at the tapped position, so mList must be the same list
				// the adapter is showing.
				intent.putExtra("url", mList.get(position).getUrl());
				intent.putExtra("news_id", mList.get(position).getNews_id());
				intent.putExtra("title", mList.get(position).getTitle());
				intent.putExtra("image_url", mList.get(position)
						.getImage_url());
				startActivity(intent);
				// 统计点击率
				String url = Const.BUES_URL + "api.php?p=plants.news.uploadNewsId" ;
				RequestParams params = new RequestParams();
				params.addBodyParameter("user_id",
						String.valueOf(FiresSharedPreferences
								.getUserId(getActivity())));
				params.addBodyParameter("news_id",
						String.valueOf(mList.get(position).getNews_id()));
				params.addBodyParameter("type", "0");
				HttpTool.JsonPost(url, mhandler, params, getActivity());
			}
		});
	}

	/**
	 * 未使用
	 */
	@Override
	public void onClick(View v) {

	}

	
	// 获取新闻返回数据 回来以后显示
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies can arrive after the fragment is detached; without this check getActivity()
			// would be null in the Tools and Intent calls below.
			if (getActivity() == null) { // 页面已销毁
				return;
			}
			switch (msg.what) {

			case 0:

				// The replies to both refresh kinds arrive as what 0, so type, set by whichever
				// refresh ran last, decides how the reply is read.
				if (type == 0) { // 下拉刷新
					JSONObject msgObject;
					try {
						msgObject = new JSONObject(msg.obj.toString());
						if (msgObject.getInt("ret") == 0) {
							// The cache and the list are wiped only once ret == 0, then refilled row by
							// row. If parsing fails mid-loop, both keep only the rows added so far.
							db.deleteAll(RecentNews.class);
							mList.clear();
							msgObject = msgObject.getJSONObject("msg");
							// A non-integer total_count or count throws ClassCastException, which
							// the generic catch below handles like any parse failure.
							total_count = (Integer) msgObject
									.get("total_count");
							int count = (Integer) msgObject.get("count");
							if (count != 0) {
								tvToast.setVisibility(View.GONE);
								JSONArray newsArray = msgObject
										.getJSONArray("news");
								// The loop is bounded by the reported count, not by the array
								// length; a count larger than the array makes get(i) throw, which
								// ends up in the catch.
								for (int i = 0; i < count; i++) {
									JSONObject news = (JSONObject) newsArray
											.get(i);
									RecentNews recentNews = new RecentNews();
									recentNews.setNews_id(news
											.getInt("news_id"));
									recentNews.setTitle(news
											.getString("title"));
									recentNews.setSrc(news.getString("src"));
									recentNews.setCreate_time(news
											.getString("create_time"));
									recentNews.setImage_url(news
											.getString("image_url"));
									recentNews.setUrl(news.getString("url"));
									recentNews.setView_count(news
											.getString("view_count"));
									recentNews.setShare_count(news
											.getString("share_count"));
									recentNews.setStatus(news.getInt("status"));
									db.save(recentNews);
									mList.add(recentNews);
								}
								flowersAdapter.changeData(mList);
								// The label uses Unix seconds, for example 12345678 ms becomes
								// 12345 s.
								mPullToRefreshView
										.onHeaderRefreshComplete("更新于:"
												+ TimeTool
														.getUnixToDate(String
																.valueOf(System
																		.currentTimeMillis() / 1000)));
							} else {
								// The list was already cleared above, so an empty reply leaves an
								// empty list and shows the tvToast message instead.
								flowersAdapter.changeData(mList);
								tvToast.setVisibility(View.VISIBLE);
								LogUtils.e(msg.obj.toString());
								Tools.showInfo(getActivity(), "网络出错没有获取到新闻，请稍后重试");
							}
						} else {
							Tools.showInfo(getActivity(), "访问网络出错，请稍后重试");
							mPullToRefreshView
									.onHeaderRefreshComplete("更新于:"
											+ TimeTool
													.getUnixToDate(String
															.valueOf(System
																	.currentTimeMillis() / 1000)));
						}
					} catch (Exception e) {
						// The header spinner is not closed here; the what 5 message posted by
						// onHeaderRefresh closes it.
						flowersAdapter.changeData(mList);
						Tools.showInfo(getActivity(), "访问有问题，请稍后重试");
					}
				} else { // 上拉加载
					JSONObject msgObject;
					try {
						msgObject = new JSONObject(msg.obj.toString());
						LogUtils.e(msg.obj.toString());
						if (msgObject.getInt("ret") == 0) {
							msgObject = msgObject.getJSONObject("msg");
							// 新闻总数
							total_count = (Integer) msgObject
									.get("total_count");
							int count = (Integer) msgObject.get("count");
							if (count != 0) {
								JSONArray newsArray = msgObject
										.getJSONArray("news");
								for (int i = 0; i < count; i++) {
									JSONObject news = (JSONObject) newsArray
											.get(i);
									RecentNews recentNews = new RecentNews();
									recentNews.setNews_id(news
											.getInt("news_id"));
									recentNews.setTitle(news
											.getString("title"));
									recentNews.setSrc(news.getString("src"));
									recentNews.setCreate_time(news
											.getString("create_time"));
									recentNews.setImage_url(news
											.getString("image_url"));
									recentNews.setUrl(news.getString("url"));
									recentNews.setView_count(news
											.getString("view_count"));
									recentNews.setShare_count(news
											.getString("share_count"));
									recentNews.setStatus(news.getInt("status"));
									mList.add(recentNews);
								}
								// mList is the list the adapter already holds after changeData, so
								// notifying it is enough to show the appended rows.
								flowersAdapter.notifyDataSetChanged();
								mPullToRefreshView.onFooterRefreshComplete();
							} else {
								LogUtils.e(msg.obj.toString());
								Tools.showInfo(getActivity(), "网络出错没有获取到新闻，请稍后重试");
							}
						} else {
							Tools.showInfo(getActivity(), "网络不给力啊");
							mPullToRefreshView.onFooterRefreshComplete();
						}
					} catch (Exception e) {
						LogUtils.e(msg.obj.toString());
						Tools.showInfo(getActivity(), "访问有问题，请稍后重试");
					}
				}
				// Logs the request URL of the last refresh, not the URL of the click-count post.
				LogUtils.e(url);
				break;
			case 1:
				Tools.showInfo(getActivity(), "访问出现问题，请稍后重试");
				LogUtils.e(msg.obj.toString());
				break;
			// Fallback sent 5 s after each refresh request; it closes whichever spinner matches
			// the current type, even if a reply has already arrived.
			case 5:
				if (type == 0) {
					mPullToRefreshView.onHeaderRefreshComplete("更新于:"
							+ TimeTool.getUnixToDate(String.valueOf(System
									.currentTimeMillis() / 1000)));
				} else {
					mPullToRefreshView.onFooterRefreshComplete();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};


	/**
	 * URL of the most recent list request, written by both refresh methods and read only for
	 * logging in mhandler.
	 */
	String url;

	/**
	 * 此为刷新事件 
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if( this.getActivity() != null){
			if (IsNetworkTools.isNetworkAvailable(getActivity())) {
				// 刷新 
				type = 0;
				// A header refresh always starts again from page 1, so the next footer load asks
				// for page 2.
				page = 1;
				int user_id = FiresSharedPreferences.getUserId(getActivity());
				url = Const.BUES_URL + "api.php?p=plants.news.getRecentNews&user_id="
						+ user_id + "&limit=" + limit + "&page=" + page;
				HttpTool.JsonGet(url, mhandler, this.getActivity());
				mhandler.sendEmptyMessageDelayed(5, 5000);
			} else {
				mPullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ TimeTool.getUnixToDate(String.valueOf(System
								.currentTimeMillis() / 1000)));
				Tools.showInfo(getActivity(), "当前没有网络，请确认网络已连接");
				// 没有网络时从数据库读取
				try {
					// Offline, the list is rebuilt from the cache. When findAll gives null, a new
					// empty list is used so later add and size calls still work.
					mList.clear();
					mList = db.findAll(RecentNews.class);
					if (mList == null) {
						mList = new ArrayList<RecentNews>();
					}
					flowersAdapter.changeData(mList);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 此为上拉加载更多事件
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		type = 1;
		int user_id = FiresSharedPreferences.getUserId(getActivity());
		// maxPage is total_count / limit rounded up; for example 45 rows with limit 20 gives 45 /
		// 20 + 1 = 3, while 40 rows gives exactly 2.
		int maxPage;
		if (total_count % limit == 0) {
			maxPage = total_count / limit;
		} else {
			maxPage = total_count / limit + 1;
		}
		// The end is detected by comparing the row count with the server total. With total_count
		// still 0 and an empty list, this stops at once without a request.
		if (mList.size() == total_count) {
			mPullToRefreshView.onFooterRefreshComplete();
			Tools.showInfo(getActivity(), "没有更多数据了！");
		} else {
			// At the last page, page is not increased, so the same page is requested again.
			if (page != maxPage) {
				page++;
			}
			url = Const.BUES_URL + "api.php?p=plants.news.getRecentNews&user_id="
					+ user_id + "&limit=" + limit + "&page=" + page;
			HttpTool.JsonGet(url, mhandler, this.getActivity());
			mhandler.sendEmptyMessageDelayed(5, 5000);

		}
	}
	
	@Override
	public void onDestroy() {
		type = 0 ;
		// Drops the pending 500 ms start runnable and any what 5 timeouts, so none of them touches
		// the pull view after the fragment is gone.
		mhandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	 
	
	
}
