/*
 * Shows the signed-in user's own published topics as a pull-to-refresh list, filled first from the
 * local database and then from the server in pages of 20. A header pull reloads page 1, replaces
 * the database cache and the list; a footer pull fetches the next page and appends it in memory
 * only. Both pulls set the shared `type` field and send the request through `HttpTool.JsonGet` to
 * `MyHandler`, which reads `type` to decide whether a response replaces or appends. Each request
 * also schedules a what=5 message 5 seconds later that stops the refresh animation. Tapping a row
 * opens `MyPublishInfoActivity` for that topic.
 */
package cn.evvovia.flowermanage.myflower;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.gardenplaza.MyTopicActivity;
import cn.evvovia.flowermanage.model.MyTopic;
import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.HttpTool;
import cn.evvovia.flowermanage.tools.IsNetworkTools;
import cn.evvovia.flowermanage.tools.TimeTool;
import cn.evvovia.flowermanage.tools.Tools;
import cn.evvovia.flowermanage.widget.ActionBar;

import com.obnofen.swipelist.widget.PullToRefreshView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPublishActivity extends Activity implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener {
    DbUtils db ;
    private PullToRefreshView mPullToRefreshView;
    private ListView mListView;
    private MyHandler myHandler;
    /**
     * Rows shown by the list; the item click listener reads positions from this field, so it must
     * stay the list the adapter was last given.
     */
    private List<MyTopic> data = new ArrayList<>();
    MyFlowerAdapter mAdapter ;
    /**
     * Server-reported total number of the user's topics, set only by a successful header refresh;
     * footer paging compares `data.size()` against it and derives the last page from it.
     */
    int totalcount;
    /**
     * 1-based page of the last request: reset to 1 by a header pull, advanced by each footer pull.
     */
    int topic_page;
    int topic_limit;
    String url;
    /**
     * 0 while a header refresh is pending, 1 while a footer refresh is pending; the handler and
     * the what=5 timeout branch on it, so a response is treated according to the most recent pull.
     */
    int type ;
    private ActionBar.IntentAction otherAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypublish);
        initView();
    }

    private void initView() {
        // The database holds the page-1 topics saved by the last successful header refresh, so the
        // list has content before the network answers.
        db = DbUtils.create(this);
        db.configAllowTransaction(true);
        db.configDebug(true);

        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle("我的发表");
        actionBar.setHomeAction(new ActionBar.IntentAction(this,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPublishActivity.this.onBackPressed();
            }
        },R.drawable.back_normal));
        otherAction = new ActionBar.IntentAction(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPublishActivity.this,MyTopicActivity.class);
                MyPublishActivity.this.startActivity(intent);
            }
        }, R.drawable.icon_add_normal);
        actionBar.addAction(otherAction);

        // Page size sent as `topic_limit`; also the divisor for the page count in
        // `onFooterRefresh`.
        topic_limit =20;

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        myHandler = new MyHandler();
        mListView = (ListView) findViewById(R.id.listview);

        // The adapter is created over the initial empty list; `data` is then replaced by the
        // cached rows and handed over through `changeData`.
        mAdapter = new MyFlowerAdapter(this,data);
        try {
            data = db.findAll(MyTopic.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // `findAll` can give null (for example with nothing cached, or after the caught
        // `DbException`), so a fresh empty list keeps later `clear`/`add`/`size` calls working.
        if(data!=null){
            mAdapter.changeData(data);
        }else{
            data = new ArrayList<>();
        }

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyPublishActivity.this,MyPublishInfoActivity.class);
                // The id is passed as a String extra; `MyPublishInfoActivity` parses it with
                // `Integer.valueOf`.
                intent.putExtra("topic_id",data.get(position).getTopic_id());
                MyPublishActivity.this.startActivity(intent);
            }
        });
        // Starts the header refresh as soon as the screen opens, so cached rows are replaced by
        // the server's page 1.
        mPullToRefreshView.headerRefreshing();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if(IsNetworkTools.isNetworkAvailable(this)) {
            // A header pull always restarts paging at page 1.
            topic_page =1;
            type = 0;
            url = Const.BUES_URL + "api.php?p=plants.topic.findTopicByUserId&user_id="+FiresSharedPreferences.getUserId(this)+"&topic_limit=" + topic_limit + "&topic_page=" + topic_page;
            HttpTool.JsonGet(url,myHandler,this);
            // Fallback: 5 seconds later what=5 ends the header animation whether or not a response
            // has arrived.
            myHandler.sendEmptyMessageDelayed(5,5000);
        }else{
            Tools.showInfo(this, "当前没有网络，请确认网络已连接");
            // Without a network no request is sent, so the header is closed here with the current
            // time as the update label.
            mPullToRefreshView.onHeaderRefreshComplete("更新于:" + TimeTool
                    .getUnixToDate(String.valueOf(System.currentTimeMillis() / 1000)));
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        type =1 ;
        int maxPage ;
        // Rounds the page count up: totalcount 45 with limit 20 gives 45/20+1 = 3 pages;
        // totalcount 40 gives exactly 2.
        if(totalcount%topic_limit ==0){
            maxPage = totalcount/topic_limit;
        }else{
            maxPage =totalcount/topic_limit+1;
        }
        // Every topic reported by the server is already loaded, so no request is sent and the
        // footer is closed right away.
        if(data.size()==totalcount){
            mPullToRefreshView.onFooterRefreshComplete();
            Tools.showInfo(this, "没有更多数据了!");
        }else {
            // Moves to the next page but never past `maxPage`: with 3 pages, page 2 becomes 3 and
            // page 3 stays 3.
            topic_page = topic_page == maxPage ? maxPage : topic_page + 1;
            url = Const.BUES_URL + "api.php?p=plants.topic.findTopicByUserId&user_id="+FiresSharedPreferences.getUserId(this)+"&topic_limit=" + topic_limit + "&topic_page=" + topic_page;
            HttpTool.JsonGet(url,myHandler,this);
            myHandler.sendEmptyMessageDelayed(5,5000);
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // what=0 carries a JSON body in `msg.obj`, what=1 is handled as a failed request, and
            // what=5 is the timeout posted after each request.
            switch (msg.what){
                case 0:
                    if(type ==0) {
                        try {
                            JSONObject msgObject = new JSONObject(msg.obj.toString());
                            if(msgObject.getInt("ret") == 0) {
                                        // A successful page-1 response replaces the whole cache
                                        // and list, so deleted topics drop out and the cache
                                        // always mirrors page 1 only.
                                        db.deleteAll(MyTopic.class);
                                        data.clear();
                                        msgObject = msgObject.getJSONObject("msg");
                                        LogUtils.e(msgObject.toString());
                                        // Only the header path updates the total used by footer
                                        // paging.
                                        totalcount = (Integer) msgObject.get("topic_total_count");
                                        int count = (Integer) msgObject.get("topic_count");
                                        if (count != 0) {
                                            JSONArray topicsArray = msgObject.getJSONArray("topics");
                                            for (int i = 0; i < count; i++) {
                                                JSONObject topics = (JSONObject) topicsArray.get(i);
                                                MyTopic topic = new MyTopic();
                                                topic.setTopic_id(topics.getString("topic_id"));
                                                topic.setAddress(topics.getString("address"));
                                                topic.setUser_name(topics.getString("user_name"));
                                                topic.setContent(topics.getString("content"));
                                                topic.setCreate_time(topics.getString("create_time"));
                                                topic.setDown_count(topics.getInt("down_count"));
                                                topic.setUp_count(topics.getInt("up_count"));
                                                topic.setView_count(topics.getInt("view_count"));
                                                // Keeps only the first image URL; an empty array
                                                // stores the literal string "null", which
                                                // `MyPublishInfoActivity.showInfo` checks for to
                                                // hide the image.
                                                String image_urls = topics.getJSONArray("image_urls").optString(0, "null");
                                                topic.setImage_urls(image_urls);
                                                // Saved one at a time, so the cache holds the same
                                                // page-1 rows as `data`.
                                                db.save(topic);
                                                data.add(topic);
                                            }
                                            mAdapter.changeData(data);
                                            mPullToRefreshView.onHeaderRefreshComplete("更新于:" + TimeTool
                                                    .getUnixToDate(String.valueOf(System.currentTimeMillis() / 1000)));
                                        } else {
                                            // `data` was already cleared above, so this refresh
                                            // empties the list before the notice is shown.
                                            mAdapter.notifyDataSetChanged();
                                            mPullToRefreshView.onHeaderRefreshComplete("更新于:" + TimeTool
                                                    .getUnixToDate(String.valueOf(System.currentTimeMillis() / 1000)));
                                            Tools.showInfo(MyPublishActivity.this, "你还没有发表过帖子，快去发表吧");
                                        }
                                    } else {
                                        Tools.showInfo(MyPublishActivity.this, "访问出错,请稍候重试");
                                        mPullToRefreshView.onHeaderRefreshComplete("更新于:" + TimeTool
                                                .getUnixToDate(String.valueOf(System.currentTimeMillis() / 1000)));
                                    }
                        } catch (Exception e) {
                            // Any missing key, wrong type or database error ends up here; rows
                            // saved before the failure stay in the cache and in `data`.
                            e.printStackTrace();
                            mAdapter.notifyDataSetChanged();
                            mPullToRefreshView.onHeaderRefreshComplete();
                            Tools.showInfo(MyPublishActivity.this, "访问出错了,请稍候重试");
                        }
                    }else{
                        try {
                            JSONObject msgObject = new JSONObject(msg.obj.toString());
                            if(msgObject.getInt("ret") == 0) {
                                    // Footer responses are appended to `data` and never written to
                                    // the database, so only page 1 survives a restart.
                                    msgObject = msgObject.getJSONObject("msg");
                                    // `topic_count` is the number of topics in this page; the loop
                                    // reads exactly that many entries from `topics`.
                                    int count = (Integer) msgObject.get("topic_count");
                                    if (count != 0) {
                                        JSONArray topicsArray = msgObject.getJSONArray("topics");
                                        for (int i = 0; i < count; i++) {
                                            JSONObject topics = (JSONObject) topicsArray.get(i);
                                            MyTopic topic = new MyTopic();
                                            topic.setTopic_id(topics.getString("topic_id"));
                                            topic.setAddress(topics.getString("address"));
                                            topic.setUser_name(topics.getString("user_name"));
                                            topic.setContent(topics.getString("content"));
                                            topic.setCreate_time(topics.getString("create_time"));
                                            topic.setDown_count(topics.getInt("down_count"));
                                            topic.setUp_count(topics.getInt("up_count"));
                                            topic.setView_count(topics.getInt("view_count"));
                                            String image_urls = topics.getJSONArray("image_urls").optString(0, "null");
                                            topic.setImage_urls(image_urls);
                                            // Appending keeps earlier pages in order; the adapter
                                            // already holds this list, so `notifyDataSetChanged`
                                            // is enough.
                                            data.add(topic);
                                        }
                                        mAdapter.notifyDataSetChanged();
                                        mPullToRefreshView.onFooterRefreshComplete();
                                    } else {
                                        // When the page is empty or `ret` is not 0, the footer is
                                        // not closed here; the what=5 timeout closes it.
                                        Tools.showInfo(MyPublishActivity.this, "你还没有发表帖子，快去发表吧!");
                                    }
                            }else{
                                Tools.showInfo(MyPublishActivity.this, "网络访问出错,请稍候重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mPullToRefreshView.onFooterRefreshComplete();
                            Tools.showInfo(MyPublishActivity.this, "访问出错,请稍候重试");
                        }
                    }
                    break;
                case 1:
                    // A failed request closes both the header and the footer, because it is not
                    // known here which pull issued it.
                    mPullToRefreshView.onHeaderRefreshComplete("更新于:" + TimeTool
                            .getUnixToDate(String.valueOf(System.currentTimeMillis() / 1000)));
                    mPullToRefreshView.onFooterRefreshComplete();
                    Tools.showInfo(MyPublishActivity.this,"访问出错了,请稍候重试");
                    break;
                case 5:
                    // refresh timeout: stop the pending header or footer animation
                    if (type == 0) {
                        mPullToRefreshView.onHeaderRefreshComplete("更新于:" + TimeTool
                                .getUnixToDate(String.valueOf(System.currentTimeMillis() / 1000)));
                    }else{
                        mPullToRefreshView.onFooterRefreshComplete();
                        }
                    break;
            }
        }
    }
}
