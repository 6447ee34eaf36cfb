/*
 * Shows one topic with its replies and lets the user post a located reply or vote the topic up or
 * down. initView reads topic_id, then either fetches the topic detail over HTTP or, when offline,
 * loads a cached Topic from the local database. Network results come back as messages to MyHandler
 * on the main thread. The handler fills the shared replys list, with the Topic first and Replis
 * items after it, and that list backs ReplisAdapter. A reply is a two-step chain: the click starts
 * a one-shot location request, and message 1009 then posts the reply with its coordinates. The
 * type and btntype fields carry state from a click to its response, and onDestroy resets them and
 * stops location.
 */
package cn.evvovia.flowermanage.gardenplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.model.Replis;
import cn.evvovia.flowermanage.model.Topic;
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicInfoActivity extends Activity implements View.OnClickListener {

   
    private TextView tvtopicInfoContent;
    private TextView tvTopicInfoUserName;
    private TextView tvTopicInfoUpCount;
    private TextView tvTopicInfoDownCount;
    private TextView tvTopicInfoAddress;
    private TextView tvTopicInfoViewCount;
    private ListView topicInfoListView;
    private TextView tvTopicInfoCreateTime;
    private EditText edReplyContent;
    private TextView tvBtnReply;
    private LinearLayout layTopicInfoUpCount;
    private LinearLayout layTopicInfoDownCount;
    /**
     * Parsed from the launching intent in initView and sent with every request, together with
     * user_id from shared preferences.
     */
    int topic_id;
    int user_id;
    /**handler对象，用于在主线程中更新UI*/
    private MyHandler myHandler;
    private ProgressDialog pdialog;
    private ReplisAdapter replisAdapter;
    /**
     * Mixed list shared by reference with ReplisAdapter: index 0 holds the Topic, later indices
     * hold Replis objects. With reply_count 3, the size is 4 and the replies sit at 1..3.
     */
    private List<Object> replys;
    DbUtils db;
    private ImageView imgTopicInfo;
    private ImageView imgTopicInfoUpCount;
    private ImageView imgTopicInfoDownCount;
    /**
     * Stays null until the first reply tap creates it, which is why onDestroy checks it before
     * stopping.
     */
    public LocationClient mLocationClient = null;
    private BaiduLocation baiduLocation;
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor="gcj02";
    /**
     * Null means the user has taken no action yet. It is set to "Up", "Down" or "Reply" and only
     * cleared in onDestroy, so it gates voting.
     */
    String btntype;
    String url;
    private double geoLat;
    private double geoLng; 
    /**
     * Tells handler case 2 what a POST response belongs to: 1 for a vote, 2 for a reply, 0 after
     * onDestroy.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window so the focused reply field stays visible above the keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.topic_info);
        initView();
        addlisteners();
    }
    
    private void addlisteners() {
        tvBtnReply.setOnClickListener(this);
    }
    
    private void initView() {
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);

        actionBar.setTitle("内容详情");
        actionBar.setHomeAction(new ActionBar.IntentAction(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }, R.drawable.back_normal));

        myHandler = new MyHandler();
        // Integer.valueOf throws NumberFormatException if the extra is missing or not a decimal
        // string, so the activity fails during creation in that case.
        topic_id = Integer.valueOf(getIntent().getStringExtra("topic_id"));
        user_id = FiresSharedPreferences.getUserId(this);
        db = DbUtils.create(this);
        db.configAllowTransaction(true);
        db.configDebug(true);
        
        topicInfoListView = (ListView) findViewById(R.id.topic_info_listView);
        edReplyContent = (EditText) findViewById(R.id.ed_reply_content);
        tvBtnReply = (TextView) findViewById(R.id.tv_btn_reply);
        
        // The list is created before the adapter so both hold the same instance. Handler code
        // mutates it and then notifies the adapter.
        replys = new ArrayList<Object>();
        replisAdapter = new ReplisAdapter(TopicInfoActivity.this, replys,myHandler);
        topicInfoListView.setAdapter(replisAdapter);
        //UI初始化，设置pdialog属性，并显示到界面
        pdialog = new ProgressDialog(this);
        pdialog.setTitle("正在加载...");
        pdialog.setMessage("正在获取信息请稍候.......");
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.setCancelable(true);
        // The dialog is shown before the network check. The offline branch below and handler cases
        // 0 and 1 are what dismiss it.
        pdialog.show();
        if(IsNetworkTools.isNetworkAvailable(TopicInfoActivity.this)) {
            //如果网络可用，就从网络中获取列表数据并显示
            url = Const.BUES_URL + "api.php?p=plants.topic.getTopicById&topic_id=" + topic_id
                    + "&user_id=" + user_id;
            // The response is delivered to myHandler and parsed in case 0. On failure, case 1 only
            // dismisses the dialog and shows a toast.
            HttpTool.JsonGet(url, myHandler,TopicInfoActivity.this);
        } else {
            //不可用，从数据库中获取浏览过的有缓存的列表数据并显示
            try {
                if (pdialog != null) {
                    //pdialog状态设置为可以取消，并关闭显示
                    pdialog.setCancelable(true);
                    pdialog.dismiss();
                }
                // The offline fallback only finds topics already stored in the Topic table.
                // Replies are not restored, so the list holds at most the topic, or stays empty.
                Topic topic = db.findFirst(Selector.from(Topic.class)
                		.where("topic_id", "=", topic_id));
                if (topic != null) {//没有浏览过的帖子不在缓存中
                	replys.add(0,topic);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            Toast.makeText(this, "当前状态没有网络", Toast.LENGTH_SHORT).show();
        }
        
    }
    
    /**
     * 
     * <p>方法描述：回复、顶、踩按钮</p>
     * <p>调用方法：onClick</p>
     * <p>参数含义：View</p>
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_btn_reply:
			if(IsNetworkTools.isNetworkAvailable(TopicInfoActivity.this)) {
				//判断是否填写了评论内容
				if(!TextUtils.isEmpty(edReplyContent.getText().toString().trim())){
					// Setting btntype here also blocks up/down votes for the rest of this
					// activity's life.
					btntype = "Reply";
					// The location client is created on each reply tap. The coordinates arrive
					// later as handler message 1009, which performs the actual post.
					baiduLocation = new BaiduLocation(TopicInfoActivity.this,myHandler);
					//创建定位客户端对象
					mLocationClient = baiduLocation.mLocationClient;
					//初始化定位客户端对象参数
					InitLocation();
					//启动定位请求的客户端服务
					mLocationClient.start();
					InputMethodManager imm = (InputMethodManager) getSystemService(TopicInfoActivity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edReplyContent.getWindowToken(), 0);
					// The button stays disabled until handler case 2 or 3 re-enables it, which
					// prevents a second reply while the location fix or the post is pending.
					tvBtnReply.setClickable(false);
					
				}else{
					Tools.showInfo(this, "你还没有填写评论");
				}
			}else{
				Tools.showInfo(this , "网络不给力，不能发布评论");
			}
			break;
		case R.id.lay_topic_info_up_count:
			//如果用户还没有操作过的话，可以做顶的操作。
			if(btntype == null){
				 url =  Const.BUES_URL + "api.php?p=plants.topic.setUpOrDown";
				 // Up and down both set type to 1, so case 2 ignores the response body. The
				 // direction travels only as the body parameter: "1" for up, "0" for down.
				 type = 1;
				 RequestParams params = new RequestParams();
				 params.addBodyParameter("topic_id",String.valueOf(topic_id));
				 params.addBodyParameter("user_id",String.valueOf(user_id));
				 params.addBodyParameter("type", "1");
				 HttpTool.JsonPost(url, myHandler, params,TopicInfoActivity.this);
				 btntype = "Up";
			}
			break;
		case R.id.lay_topic_info_down_count:
			if(btntype == null){
				 url =  Const.BUES_URL + "api.php?p=plants.topic.setUpOrDown";
				 type = 1;
				 btntype = "Down";
				 RequestParams params = new RequestParams();
				 params.addBodyParameter("topic_id",String.valueOf(topic_id));
				 params.addBodyParameter("user_id",String.valueOf(user_id));
				 params.addBodyParameter("type", "0");
				 HttpTool.JsonPost(url, myHandler, params,TopicInfoActivity.this);
			}
			break;
		}
	}
    
	/**
	 * 
	 * <p>方法描述：设置定位相关参数</p>
	 * <p>调用方法：onClick</p>
	 *
	 */
	 private void InitLocation(){
	        LocationClientOption option = new LocationClientOption();
	        option.setLocationMode(tempMode);//设置定位模式
	        option.setCoorType(tempcoor);//返回的定位结果坐标类型为gcj02
	        // A scan span of 0 requests a single fix. Case 1009 also stops the client after
	        // reading it.
	        option.setScanSpan(0);//只定位一次
	        option.setIsNeedAddress(true);
	        // mLocationClient must already be assigned from BaiduLocation before this runs,
	        // otherwise this call throws.
	        mLocationClient.setLocOption(option);
	    }

	public void showInfo(Topic topic) {
		tvTopicInfoUserName.setText(topic.getUser_name());
		tvTopicInfoCreateTime.setText(TimeTool.getUnixToDate(topic.getCreate_time()));
		tvtopicInfoContent.setText(topic.getContent());
		tvTopicInfoAddress.setText(topic.getAddress());
		tvTopicInfoUpCount.setText(topic.getUp_count()+"顶");
		tvTopicInfoDownCount.setText(topic.getDown_count()+"踩");
		tvTopicInfoViewCount.setText(topic.getView_count()+"阅读");
		
	    BitmapUtils bitmapUtils = new BitmapUtils(TopicInfoActivity.this);
	    if(FiresSharedPreferences.getShowImage(TopicInfoActivity.this)) {
	    	// The literal "null" check matches the placeholder that handler case 0 stores when the
	    	// topic has no image URLs. The image is shown only when the preference is on and a
	    	// real URL exists.
	    	if(topic.getImage_urls()!=null && !topic.getImage_urls().equals("null")){
	    		bitmapUtils.display(imgTopicInfo, topic.getImage_urls());
	    	}else{
	    		imgTopicInfo.setVisibility(View.GONE);
	    	}
	    }else{
	    	imgTopicInfo.setVisibility(View.GONE);
	    }
	}
	
	private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                if (pdialog != null) {
                    pdialog.setCancelable(true);
                    pdialog.dismiss();
                }
                try {
                	//解析获取的json数据
                	JSONObject msgObject  = new JSONObject(msg.obj.toString());
                	// When ret is 0 the payload is unwrapped from "msg". Otherwise count is read
                	// from the top level, and a missing key throws JSONException, which ends in
                	// the error toast below.
                	if(msgObject.getInt("ret") == 0){
                		msgObject = msgObject.getJSONObject("msg");
                	} 
                	int count = msgObject.getInt("count");
                	if(count!=0){
                		
                		// Only the first element of "topics" is used.
                		JSONObject topics = (JSONObject) msgObject.getJSONArray("topics").get(0);
                		Topic topic = new Topic();
                		topic.setTopic_id(topics.getString("topic_id"));
                		topic.setAddress(topics.getString("address"));
                		topic.setUser_name(topics.getString("user_name"));
                		topic.setContent(topics.getString("content"));
                		topic.setCreate_time(topics.getString("create_time"));
                		topic.setDown_count(topics.getInt("down_count"));
                		topic.setUp_count(topics.getInt("up_count"));
                		topic.setView_count(topics.getInt("view_count"));
                		// optString with a default turns an empty image_urls array into the string
                		// "null", which showInfo treats as no image.
                		String image_urls = topics.getJSONArray("image_urls").optString(0, "null");
                		topic.setComment_status(topics.getInt("comment_status"));
                		topic.setImage_urls(image_urls);
                		//添加解析的数据到集合中
                        replys.add(0,topic);
                        int reply_count = topics.getInt("reply_count");
                        if(reply_count!=0){
                        	JSONArray replisArray = topics.getJSONArray("replies");
                        	// The loop bound comes from the payload's reply_count rather than from
                        	// the array length. Each reply is appended after the topic.
                        	for (int i = 0; i < reply_count; i++) {
                        		JSONObject replis = (JSONObject) replisArray.get(i);
                        		Replis reply = new Replis();
                        		reply.setUser_name(replis.getString("user_name"));
                        		reply.setContent(replis.getString("content"));
                        		reply.setFloor(replis.getInt("floor"));
                        		replys.add(reply);
                        	}
                        	LogUtils.e("-------------------------------");
                        }
                        replisAdapter.notifyDataSetChanged();
                	}
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(TopicInfoActivity.this, "访问出错,请稍候重试", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (pdialog != null) {
                    pdialog.setCancelable(true);
                    pdialog.dismiss();
                }
                Toast.makeText(TopicInfoActivity.this, "访问出错了,请稍候重试", Toast.LENGTH_SHORT).show();
                break;
            //顶或踩或评论之后返回的结果
            case 2:
            	LogUtils.e("******************************");
				try {
					// The button is re-enabled before parsing, so a malformed response does not
					// leave replying disabled.
					tvBtnReply.setClickable(true);
					//解析获取到的json数据
					JSONObject msgObject  = new JSONObject(msg.obj.toString());
					if(msgObject.getInt("ret") == 0){
						//如果是顶/踩就不会做任何操作。
						if(type ==2){
							InputMethodManager imm = (InputMethodManager)TopicInfoActivity.this.getSystemService(TopicInfoActivity.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(edReplyContent.getWindowToken(),0);
							msgObject = msgObject.getJSONObject("msg");
							int count = msgObject.getInt("count");
							if(count!=0){
								JSONArray replisArray = msgObject.getJSONArray("replies");
								// Only the first returned reply is appended, and only when count
								// is non-zero.
								JSONObject replis = (JSONObject) replisArray.get(0);
								Replis reply = new Replis();
								reply.setAddress(replis.getString("address"));
								reply.setUser_name(replis.getString("user_name"));
								reply.setContent(replis.getString("content"));
								reply.setFloor(replis.getInt("floor"));
								replys.add(reply);
							}
							edReplyContent.setText("");
							// The input is cleared and the list redrawn. setSelection with the
							// list size then scrolls to the end, where the new reply was appended.
							replisAdapter.notifyDataSetInvalidated();
							topicInfoListView.setSelection(replys.size());
						}else{
							LogUtils.e("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse failures on vote responses stay silent. Only reply failures show a
					// toast.
					if(type == 2){
						Toast.makeText(TopicInfoActivity.this, "访问出错,请稍候重试", Toast.LENGTH_SHORT).show();
					}
				}
            	break;
            case 3:
            	tvBtnReply.setClickable(true);
            	// Re-enabling the button here lets the user retry a reply after this outcome.
            	Toast.makeText(TopicInfoActivity.this, "---------------------", Toast.LENGTH_SHORT).show();
            	break;
            //定位完成，带上经纬度发布评论
            case 1009:
				// type must be 2 before the post goes out, so the response in case 2 is treated as
				// a reply.
				type = 2;
				//解析返回的经纬度
				Bundle bundle = msg.getData();
				// Bundle.getDouble returns 0.0 for absent keys, so a message without coordinates
				// posts latitude and longitude 0.0.
				geoLat = bundle.getDouble("geoLat");
				geoLng = bundle.getDouble("geoLng");
				// Stopping here ends the one-shot request so no further location callbacks arrive.
				mLocationClient.stop();
				url = Const.BUES_URL + "api.php?p=plants.reply.addReply";
				RequestParams params = new RequestParams();
				params.addBodyParameter("topic_id",String.valueOf(topic_id));
				params.addBodyParameter("user_id", String.valueOf(user_id));
				params.addBodyParameter("longitude", String.valueOf(geoLng));
				params.addBodyParameter("latitude", String.valueOf(geoLat));
				// The content is read again at fix time, not at tap time, so edits made while
				// waiting for location are what gets posted.
				params.addBodyParameter("content", edReplyContent.getText().toString().trim());
				HttpTool.JsonPost(url, myHandler, params,TopicInfoActivity.this);
				break;
            }
        }
    }
	 @Override
	protected void onDestroy() {
    	// Clearing type and btntype, and stopping any started location client, prevents a late
    	// location callback from posting for a destroyed screen.
    	type = 0;
    	btntype = null;
    	if (mLocationClient != null) {
    		mLocationClient.stop();
    	}
		super.onDestroy();
	}
}
