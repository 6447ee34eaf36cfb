/*
 * Shows one topic and its replies, looked up by the `topic_id` extra from `MyPublishActivity`.
 * With a network it shows a progress dialog, requests the topic from the server and lets
 * `MyHandler` put the topic at index 0 of the reply list followed by the replies. Without a
 * network it closes the dialog and inserts the topic from the local cache, which holds only what
 * the publish list last saved. `showInfo` fills the separate detail views from a `MyTopic`.
 */
package cn.evvovia.flowermanage.myflower;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.model.MyTopic;
import cn.evvovia.flowermanage.model.Replis;
import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.HttpTool;
import cn.evvovia.flowermanage.tools.IsNetworkTools;
import cn.evvovia.flowermanage.tools.TimeTool;
import cn.evvovia.flowermanage.tools.Tools;
import cn.evvovia.flowermanage.widget.ActionBar;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPublishInfoActivity extends Activity {
    private TextView tvTopicInfoUserName;
    private TextView tvTopicInfoCreateTime;
    private TextView tvtopicInfoContent;
    private TextView tvTopicInfoAddress;
    private TextView tvTopicInfoUpCount;
    private TextView tvTopicInfoDownCount;
    private TextView tvTopicInfoViewCount;
    private ImageView imgTopicInfo;
    private ListView topicInfoListView;
    private MyReplisAdapter replisAdapter;
    /**
     * Mixed list given to `MyReplisAdapter`: a `MyTopic` at index 0 followed by `Replis` objects
     * in server order.
     */
    private List<Object> replys;
    private LinearLayout layReply;
    int topic_id;
    int user_id;
    private MyHandler myHandler;
    String url;
    private ProgressDialog pdialog;
    DbUtils db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_info);
        initView();
    }

    private void initView() {
        db = DbUtils.create(this);
        db.configAllowTransaction(true);
        db.configDebug(true);


        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle("我的发表");
        actionBar.setHomeAction(new ActionBar.IntentAction(this,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPublishInfoActivity.this.onBackPressed();
            }
        },R.drawable.back_normal));

        myHandler = new MyHandler();
        // The extra is a String; a missing or non-numeric value makes `Integer.valueOf` throw and
        // stops the activity's creation.
        topic_id = Integer.valueOf(getIntent().getStringExtra("topic_id"));
        user_id = FiresSharedPreferences.getUserId(this);
        tvTopicInfoUserName = (TextView) findViewById(R.id.tv_topic_info_user_name);
        tvTopicInfoCreateTime = (TextView) findViewById(R.id.tv_topic_info_create_time);
        tvtopicInfoContent = (TextView) findViewById(R.id.tv_topic_info_content);
        tvTopicInfoAddress = (TextView) findViewById(R.id.tv_topic_info_address);
        tvTopicInfoUpCount = (TextView) findViewById(R.id.tv_topic_info_up_count);
        tvTopicInfoDownCount = (TextView) findViewById(R.id.tv_topic_info_down_count);
        tvTopicInfoViewCount = (TextView) findViewById(R.id.tv_topic_info_view_count);
        imgTopicInfo = (ImageView) findViewById(R.id.img_topic_info);
        topicInfoListView = (ListView) findViewById(R.id.topic_info_listView);
        layReply = (LinearLayout) findViewById(R.id.lay_reply);
        layReply.setVisibility(View.GONE);
        replys = new ArrayList<>();

        replisAdapter =new MyReplisAdapter(this,replys);
        topicInfoListView.setAdapter(replisAdapter);

        // Shown before the request; both handler cases dismiss it, and the offline branch
        // dismisses it at once.
        pdialog = new ProgressDialog(this);
        pdialog.setTitle("正在加载...");
        pdialog.setMessage("正在获取信息请稍候.......");
        pdialog.setCancelable(true);
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.show();

        if(IsNetworkTools.isNetworkAvailable(this)) {
            // Sends both the topic id and the current user id; the JSON reply arrives at
            // `myHandler` as what=0 or what=1.
            url = Const.BUES_URL + "api.php?p=plants.topic.getTopicById&topic_id=" + topic_id+ "&user_id=" + user_id;
            HttpTool.JsonGet(url, myHandler, this);
        }else{
            try {
                if(pdialog!=null){
                    pdialog.setCancelable(true);
                    pdialog.dismiss();
                }
                // The cache is filled only by `MyPublishActivity`'s header refresh, so it holds
                // only topics from the user's first page.
                MyTopic topic = db.findFirst(Selector.from(MyTopic.class).where("topic_id", "=", topic_id));
                replys.add(0,topic);
            } catch (DbException e) {
                e.printStackTrace();
            }
            Tools.showInfo(this, "当前没有网络,请查看网络连接状态");
        }
    }

    /**
     * Fills the detail header views from a topic; counts get a suffix, e.g. up_count 12 shows as
     * "12顶".
     */
    public void showInfo(MyTopic topicbean) {
        tvTopicInfoUserName.setText(topicbean.getUser_name());
        tvTopicInfoCreateTime.setText(TimeTool.getUnixToDate(topicbean.getCreate_time()));
        tvtopicInfoContent.setText(topicbean.getContent());
        tvTopicInfoAddress.setText(topicbean.getAddress());
        tvTopicInfoUpCount.setText(topicbean.getUp_count() + "顶");
        tvTopicInfoDownCount.setText(topicbean.getDown_count() + "踩");
        tvTopicInfoViewCount.setText(topicbean.getView_count() + "阅读");
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        if(FiresSharedPreferences.getShowImage(this)) {
            // The image shows only when the show-image preference is on and the URL is neither
            // null nor the "null" placeholder stored for topics without images.
            if (topicbean.getImage_urls() != null && !topicbean.getImage_urls().equals("null")) {
                bitmapUtils.display(imgTopicInfo, topicbean.getImage_urls());
            } else {
                imgTopicInfo.setVisibility(View.GONE);
            }
        }else{
            imgTopicInfo.setVisibility(View.GONE);
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // The dialog is closed first, so it disappears even when parsing below fails.
                    if(pdialog!=null){
                        pdialog.setCancelable(true);
                        pdialog.dismiss();
                    }
                    try {
                        JSONObject msgObject = new JSONObject(msg.obj.toString());

                        // With `ret` 0 the payload is the nested "msg" object; otherwise the
                        // lookups below read the outer object.
                        if(msgObject.getInt("ret") == 0) {
                                msgObject = msgObject.getJSONObject("msg");
                        }
                                    // A count of 0 leaves the list unchanged and shows no message.
                                    int count = (Integer) msgObject.get("count");

                                    if (count != 0) {
                                        // Only the first entry of "topics" is used; its `topic_id`
                                        // is not copied into the new `MyTopic`.
                                        JSONObject topics = (JSONObject) msgObject.getJSONArray("topics").get(0);
                                        MyTopic topic = new MyTopic();
                                        topic.setAddress(topics.getString("address"));
                                        topic.setUser_name(topics.getString("user_name"));
                                        topic.setContent(topics.getString("content"));
                                        topic.setCreate_time(topics.getString("create_time"));
                                        topic.setDown_count(topics.getInt("down_count"));
                                        topic.setUp_count(topics.getInt("up_count"));
                                        topic.setView_count(topics.getInt("view_count"));
                                        String image_urls = topics.getJSONArray("image_urls").optString(0, "null");
                                        topic.setImage_urls(image_urls);
                                        // Inserted at index 0 so the topic stays ahead of its
                                        // replies in the adapter's list.
                                        replys.add(0, topic);
                                        int reply_count = topics.getInt("reply_count");
                                        if (reply_count != 0) {
                                            JSONArray replisArray = topics.getJSONArray("replies");

                                            // Loops `reply_count` times over "replies"; a shorter
                                            // array throws here and is caught below.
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
                                        // Called once, after the topic and all replies are in the
                                        // list.
                                        replisAdapter.notifyDataSetChanged();
                                    }
                    } catch (Exception e) {
                        // Any parse failure ends here; entries already added to `replys` stay, but
                        // the adapter is not notified.
                        e.printStackTrace();
                        Toast.makeText(MyPublishInfoActivity.this,"访问出错,请稍候重试",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    // A failed request also closes the dialog, so the screen is never blocked by
                    // it.
                    if(pdialog!=null){
                        pdialog.setCancelable(true);
                        pdialog.dismiss();
                    }
                    Toast.makeText(MyPublishInfoActivity.this,"访问出错了,请稍候重试",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
