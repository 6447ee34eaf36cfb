/*
 * Binds a list of MyTopic objects to rows built from my_topic_publish_item. Each row is inflated
 * once, its child views are kept in a ViewHolder stored as the view's tag, and reused rows are
 * only rebound with text and an image. changeData swaps the whole list and asks attached views to
 * redraw. Images load through xUtils BitmapUtils, and only when the stored show-image preference
 * is on.
 */
package cn.evvovia.flowermanage.myflower;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.model.MyTopic;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.TimeTool;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFlowerAdapter extends BaseAdapter {
    LayoutInflater inflater;
    List<MyTopic> list;
    Context context;
    BitmapUtils bitmapUtils;

    /**
     * The list is kept as given, not copied, so later changes to it show on the next redraw. One
     * BitmapUtils serves every row.
     */
    MyFlowerAdapter(Context mContext, List<MyTopic> mList) {
        this.context = mContext;
        this.list = mList;
        inflater = LayoutInflater.from(mContext);
        bitmapUtils = new BitmapUtils(mContext);
    }

    /**
     * Replaces the list without redrawing. A null argument becomes an empty list, so getCount
     * returns 0 instead of throwing. Callers that need the screen refreshed use changeData.
     */
    public void setMyTopics(List<MyTopic> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
    }

    public void changeData(List<MyTopic> list) {
        setMyTopics(list);
        notifyDataSetChanged();
    }

    /**
     * Holds a row's child views, so findViewById runs only when the row is first inflated.
     */
    public static class ViewHolder {
        TextView tvMyTopicUserName, tvMyTopicCreateTime, tvMyTopicContent, tvMyTopicDownCount, tvMyTopicUpCount,
                tvMyTopicViewCount, tvMyTopicAddress;
        ImageView imgMyTopic;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The id is just the position, so it does not follow an item when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.my_topic_publish_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imgMyTopic = (ImageView) convertView.findViewById(R.id.img_my_topic);
            viewHolder.tvMyTopicUserName = (TextView) convertView.findViewById(R.id.tv_my_topic_user_name);
            viewHolder.tvMyTopicCreateTime = (TextView) convertView.findViewById(R.id.tv_my_create_time);
            viewHolder.tvMyTopicContent = (TextView) convertView.findViewById(R.id.tv_my_topic_content);
            viewHolder.tvMyTopicDownCount = (TextView) convertView.findViewById(R.id.tv_my_down_count);
            viewHolder.tvMyTopicUpCount = (TextView) convertView.findViewById(R.id.tv_my_up_count);
            viewHolder.tvMyTopicViewCount = (TextView) convertView.findViewById(R.id.tv_my_view_count);
            viewHolder.tvMyTopicAddress = (TextView) convertView.findViewById(R.id.tv_my_address);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each count is shown as its number followed by a suffix label; an up count of 5 becomes
        // "5" plus the up label.
        final MyTopic topic = list.get(position);
        viewHolder.tvMyTopicAddress.setText(topic.getAddress());
        viewHolder.tvMyTopicUserName.setText(topic.getUser_name());
        viewHolder.tvMyTopicCreateTime.setText(TimeTool.getUnixToDate(topic.getCreate_time()));
        viewHolder.tvMyTopicContent.setText(topic.getContent());
        viewHolder.tvMyTopicDownCount.setText(topic.getDown_count() + "踩");
        viewHolder.tvMyTopicUpCount.setText(topic.getUp_count() + "顶");
        viewHolder.tvMyTopicViewCount.setText(topic.getView_count() + "阅读");
        // Every branch sets the image, because a recycled row would otherwise keep the picture of
        // the topic it showed before. The URL is used only when it is neither null nor the literal
        // text "null". Otherwise, or when the preference is off, the logo drawable is shown.
        if (FiresSharedPreferences.getShowImage(context)) {
            if (topic.getImage_urls() != null && !topic.getImage_urls().equals("null")) {
                bitmapUtils.display(viewHolder.imgMyTopic, topic.getImage_urls());
            } else {
                viewHolder.imgMyTopic.setImageResource(R.drawable.logo_icon);
            }
        } else {
            viewHolder.imgMyTopic.setImageResource(R.drawable.logo_icon);
        }
        return convertView;
    }

}
