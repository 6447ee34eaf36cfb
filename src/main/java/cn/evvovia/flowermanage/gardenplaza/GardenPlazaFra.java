/*
 * Shows a pull-to-refresh, multi-column list of forum topics, first from the local database cache
 * and then from the server. Every load, both a pull-down reload and a pull-up page append, starts
 * the location client. The location result arrives at MyHandler as message 1009, which builds the
 * request URL from the coordinates and the current page. The reply comes back to the same handler
 * as message 0, and the field type tells it whether to replace the list and cache or append to the
 * list. The fields page, type and totalcount carry state between the refresh callbacks and the
 * handler, and everything runs on the main thread.
 */
package cn.evvovia.flowermanage.gardenplaza;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.model.Topic;
import cn.evvovia.flowermanage.service.BaiduLocation;
import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.HttpTool;
import cn.evvovia.flowermanage.tools.IsNetworkTools;
import cn.evvovia.flowermanage.tools.TimeTool;
import cn.evvovia.flowermanage.tools.Tools;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obnofen.swipelist.widget.PullToRefreshView;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GardenPlazaFra extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

    private View v1;
    private MultiColumnListView mListView;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Shared with the adapter by reference after changeData. It is replaced outright by
     * db.findAll, so code must not keep a stale reference to it.
     */
    private List<Topic> data;
    private MyHandler myHandler;
    GardenPlazaTopicAdapter mAdapter;
    private TextView tvToast;
    //百度地图
    private BaiduLocation baiduLocation;
    public LocationClient mLocationClient;
    /**
     * High-accuracy mode and GCJ-02 coordinates. The handler puts the resulting coordinates
     * straight into the request URL.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";
    double geoLat;
    double geoLng;
	String url;
    //数据库
	DbUtils db;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v1 = inflater.inflate(R.layout.index_2, null);
        init(v1);

        return v1;
    }
	//id
    int user_id;
	/**
	 * page is 1-based and is sent in the URL; limit is the page size, fixed at 20 in init.
	 */
	int page,limit;
	/**
	 * Total topic count on the server, taken from the last reply with ret 0. onFooterRefresh uses
	 * it to decide whether more pages exist.
	 */
	int totalcount;
    int type=0;//下拉刷新:0,上拉加载:1
    /**
     * The adapter is created before the cache is read, so cached topics are on screen before any
     * network reply arrives.
     */
    private void init(View v) {
    	user_id = FiresSharedPreferences.getUserId(getActivity());
		limit = 20;
		db = DbUtils.create(getActivity());
		db.configAllowTransaction(true);
		db.configDebug(true);
        myHandler = new MyHandler();
		baiduLocation = new BaiduLocation(getActivity(), myHandler);
		mLocationClient = baiduLocation.mLocationClient;
        InitLocation();
        tvToast = (TextView) v.findViewById(R.id.tv_garden_toast);
        mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mListView = (MultiColumnListView)v. findViewById(R.id.list123);
        data = new ArrayList<Topic>();
        mAdapter = new GardenPlazaTopicAdapter(getActivity(), data,myHandler);
		mListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> plaAdapterView, View view, int i, long l) {
				Intent intent = new Intent(getActivity(), TopicInfoActivity.class);
				intent.putExtra("topic_id", data.get(i).getTopic_id());
				startActivity(intent);
			}
		});
        try {
        	data = db.findAll(Topic.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// findAll can give null when nothing is cached. Keeping a non-null list matters because
		// the handler and the refresh callbacks call data.clear() and data.add() without null
		// checks.
		if(data != null){//更新列表
			mAdapter.changeData(data);
		} else{
			data = new ArrayList<Topic>();
		}
		mListView.setAdapter(mAdapter);
        //下拉刷新
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.headerRefreshing();
            }
        }, 500);
    }
    //初始化百度
    private void InitLocation() {
    	LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode); //定义高精度
		option.setCoorType(tempcoor);
		// A span of 0 asks for a single fix. The handler also stops the client after each 1009
		// message.
		option.setScanSpan(0);      //定义时间
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}
	/**
	 * Created on the main thread in init, so every case runs on the UI thread and can touch the
	 * views directly.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Location results and the 5-second delayed message can arrive after the fragment is
			// detached. Without this check, getActivity() would be null in the Toast and Tools
			// calls.
			if(getActivity() == null){// 页面已销毁
				return;
			}
			JSONObject msgObject;
			switch (msg.what) {
			case 0://服务器返回
				if(type == 0){
					try {
						msgObject= new JSONObject(msg.obj.toString());
						if(msgObject.getInt("ret")==0){
							// The cache and the list are cleared and refilled only here, so the cache
							// holds just the first page of the last successful reload.
							db.deleteAll(Topic.class);
							data.clear();
							msgObject = msgObject.getJSONObject("msg");
							// The cast fails with ClassCastException if the server sends the
							// number as a string, and the catch below then handles it.
							totalcount = (Integer) msgObject.get("total_count");
							int count = (Integer) msgObject.get("count");
							if(count != 0){
								tvToast.setVisibility(View.GONE);
								JSONArray topicsArray = msgObject.getJSONArray("topics");
								// The loop is bounded by count, not by the array length. If topics
								// holds fewer entries, get throws and the catch shows whatever was
								// parsed so far.
								for(int i = 0; i<count; i++){
									Topic topic = new Topic();
									JSONObject topics = (JSONObject) topicsArray.get(i);
									topic.setTopic_id(topics.getString("topic_id"));
									topic.setAddress(topics.getString("address"));
									topic.setUser_name(topics.getString("user_name"));
									topic.setContent(topics.getString("content"));
									topic.setCreate_time(topics.getString("create_time"));
									topic.setDown_count(topics.getInt("down_count"));
									topic.setUp_count((topics.getInt("up_count")));
									topic.setView_count(topics.getInt("view_count"));
									// Only the first image is kept. An empty image_urls array reads
									// as "null", the server's word for no picture.
									JSONArray imgArray =  topics.getJSONArray("image_urls");
									String image_urls=imgArray.optString(0, "null");
									topic.setImage_urls(image_urls);

									data.add(topic);
									db.save(topic);
								}
								mAdapter.changeData(data);
								mPullToRefreshView.onHeaderRefreshComplete("更新于:" + TimeTool.getUnixToDate(String.valueOf(System.currentTimeMillis()/1000)));
							} else{
								mAdapter.changeData(data);
								tvToast.setVisibility(View.VISIBLE);
								Tools.showInfo(getActivity(), "还没有帖子，快去发表吧");
							}
						} else{
							Tools.showInfo(getActivity(), "网络不给力啊");
						}
					} catch (Exception e) {
						e.printStackTrace();
						// The list may be empty or partly filled here, since the clear has already
						// run if parsing failed midway.
						mAdapter.changeData(data);
						mPullToRefreshView.onHeaderRefreshComplete("更新于:" + TimeTool.getUnixToDate(String.valueOf(System.currentTimeMillis()/1000)));
						Tools.showInfo(getActivity(), "访问出错,请稍候重试");
					}
				} else{
					try {
						msgObject= new JSONObject(msg.obj.toString());
						if (msgObject.getInt("ret") == 0) {
							msgObject = msgObject.getJSONObject("msg");
							totalcount = (Integer) msgObject.get("total_count");
						}
						int count = (Integer) msgObject.get("count");
						if (count != 0) {
							JSONArray topicsArray = msgObject.getJSONArray("topics");
							for (int i = 0; i < count; i++) {
								Topic topic = new Topic();
								JSONObject topics = (JSONObject) topicsArray.get(i);
								topic.setTopic_id(topics.getString("topic_id"));
								topic.setAddress(topics.getString("address"));
								topic.setUser_name(topics.getString("user_name"));
								topic.setContent(topics.getString("content"));
								topic.setCreate_time(topics.getString("create_time"));
								topic.setDown_count(topics.getInt("down_count"));
								topic.setUp_count((topics.getInt("up_count")));
								topic.setView_count(topics.getInt("view_count"));
								JSONArray imgArray = topics.getJSONArray("image_urls");
								String image_urls = imgArray.optString(0, "null");
								topic.setImage_urls(image_urls);

								data.add(topic);
								LogUtils.e(String.valueOf(topic.getTopic_id()));
							}
							// The new topics were appended to the list the adapter already holds,
							// so a notify is enough.
							mAdapter.notifyDataSetChanged();
							mPullToRefreshView.onFooterRefreshComplete();
						} else {
							Tools.showInfo(getActivity(), "还没有人发表帖子，快去发表吧!");
							mPullToRefreshView.onFooterRefreshComplete();
						}
					} catch (Exception e) {
						e.printStackTrace();
						mPullToRefreshView.onFooterRefreshComplete();
						Tools.showInfo(getActivity(), "访问出错,请稍候重试");
					}
				}
				break;
				// The handler cannot tell which gesture started the request, so it closes both
				// indicators.
				case 1://服务器错误
					mPullToRefreshView.onHeaderRefreshComplete("更新于:" + TimeTool.getUnixToDate(String.valueOf(System.currentTimeMillis()/1000)));
					mPullToRefreshView.onFooterRefreshComplete();
					Toast.makeText(getActivity(), "访问出错了,请稍候重试", Toast.LENGTH_SHORT).show();
					break;
			case 1009://定位
				Bundle bundle = msg.getData();
				geoLat = bundle.getDouble("geoLat");
				geoLng = bundle.getDouble("geoLng");
				mLocationClient.stop();
				// With page 2 and limit 20, this asks for topics 21–40 near the given coordinates.
				url = Const.BUES_URL + "api.php?p=plants.topic.getTopic&user_id="+user_id+"&longitude=" + geoLng + "&latitude="+geoLat +"&limit="+limit+"&page="+page;
				HttpTool.JsonGet(url, myHandler, getActivity());
				break;
			// Fallback sent 5 s after each refresh starts. It closes the matching indicator even
			// if no location fix or reply ever arrived, and it also fires after a successful
			// reply.
			case 5:
				if(type == 0){//下拉刷新
					mPullToRefreshView.onHeaderRefreshComplete("更新于:" + TimeTool.getUnixToDate(String.valueOf(System.currentTimeMillis()/1000)));
				} else{//上拉加载
					mPullToRefreshView.onFooterRefreshComplete();
				}
                break;
        	default:
        		break;
			}
		}
    }
    
    

	//统一监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		default:
			break;
		}
	}


	/**
	 * pageCount is totalcount divided by limit, rounded up. For example, 45 topics with limit 20
	 * gives 45/20 = 2, plus 1 for the remainder 5, so 3 pages.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		type = 1;
		int pageCount;
		if(totalcount % limit == 0){
			pageCount = totalcount/limit;
		} else{
			pageCount = totalcount/limit+1;
		}
		// Compares the loaded count with the server total. When they are equal, no request is
		// made.
		if(data.size()==totalcount){//数据取完
			mPullToRefreshView.onFooterRefreshComplete();
			Tools.showInfo(getActivity(), "没有更多数据了!");
		} else{
			mLocationClient.start();
			// page is raised before the location fix arrives, so the 1009 handler builds the URL
			// for the next page. Once it reaches pageCount, it stays there.
			if(page != pageCount)
				page++;
			else{
				page = pageCount;
			}
			myHandler.sendEmptyMessageDelayed(5, 5000);
		}
	
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// page and type are set before the location client reports, so the 1009 and 0 messages see
		// a reload.
		if (getActivity() != null) {
			if(IsNetworkTools.isNetworkAvailable(getActivity())){
				LogUtils.e(IsNetworkTools.isNetworkAvailable(getActivity())+"");
				mLocationClient.start();
				page = 1;
				type=0;
				myHandler.sendEmptyMessageDelayed(5, 5000);
			}
			else {
				LogUtils.e(IsNetworkTools.isNetworkAvailable(getActivity())+"");
				Tools.showInfo(getActivity(),"当前没有网络，请确认网络已连接");
				mPullToRefreshView.onHeaderRefreshComplete("更新于:" + TimeTool.getUnixToDate(String.valueOf(System.currentTimeMillis()/1000)));
				// With no network, the list is refilled from the database cache of the last
				// successful reload.
				try {
					data.clear();
					data=db.findAll(Topic.class);
					if(data == null){
						data = new ArrayList<Topic>();
					}
					mAdapter.changeData(data);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

		}

	}
	/**
	 * Stops location updates so no 1009 message is posted for a destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		type=0;
		mLocationClient.stop();
		super.onDestroy();
	}
}
