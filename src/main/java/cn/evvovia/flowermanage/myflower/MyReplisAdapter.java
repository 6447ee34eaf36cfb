/*
 * Adapter that shows a topic's detail as the first row of a list and its replies in every
 * following row. The backing list is mixed: element 0 must be a MyTopic and every later element a
 * Replis, because getView casts by position alone. Row 0 is built fresh on each call, while reply
 * rows reuse convertView through a ViewHolder stored in the view's tag. The topic image is loaded
 * with xUtils BitmapUtils only when the user's show-image preference is on.
 */
package cn.evvovia.flowermanage.myflower;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.model.MyTopic;
import cn.evvovia.flowermanage.model.Replis;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.TimeTool;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * <p/>
 * 回复adapter
 * <p/>
 */

public class MyReplisAdapter extends BaseAdapter {

    Context context;
    /**
     * Holds Object so topic and replies can share one list; the caller must put the MyTopic at
     * index 0, or the casts in getView throw ClassCastException.
     */
    List<Object> list;
    LayoutInflater inflater;

    public MyReplisAdapter(Context mContext, List<Object> mList) {
        this.context = mContext;
        this.list = mList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count includes the topic row, so a list holding only the topic shows one row and no
        // replies.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Position 0 always gets the topic layout regardless of what convertView holds.
        if (position == 0) {
            // No tag is set on this view and convertView is ignored, so a recycled topic row
            // handed back for a reply position fails the getTag() == null test below and a reply
            // layout is inflated instead of reusing it.
            convertView = inflater.inflate(R.layout.topic_info_first_item, null);
            TextView tvTopicInfoUserName = (TextView) convertView.findViewById(R.id.tv_topic_info_user_name);
            TextView tvTopicInfoCreateTime = (TextView) convertView.findViewById(R.id.tv_topic_info_create_time);
            TextView tvtopicInfoContent = (TextView) convertView.findViewById(R.id.tv_topic_info_content);
            TextView tvTopicInfoAddress = (TextView) convertView.findViewById(R.id.tv_topic_info_address);
            TextView tvTopicInfoUpCount = (TextView) convertView.findViewById(R.id.tv_topic_info_up_count);
            TextView tvTopicInfoDownCount = (TextView) convertView.findViewById(R.id.tv_topic_info_down_count);
            TextView tvTopicInfoViewCount = (TextView) convertView.findViewById(R.id.tv_topic_info_view_count);
            ImageView imgTopicInfo = (ImageView) convertView.findViewById(R.id.img_topic_info);
            ImageView imgTopicInfoUpCount = (ImageView) convertView.findViewById(R.id.img_topic_info_up_count);
            ImageView imgTopicInfoDownCount = (ImageView) convertView.findViewById(R.id.img_topic_info_down_count);
            LinearLayout layTopicInfoUpCount = (LinearLayout) convertView.findViewById(R.id.lay_topic_info_up_count);
            LinearLayout layTopicInfoDownCount = (LinearLayout) convertView.findViewById(R.id.lay_topic_info_down_count);
            MyTopic topic = (MyTopic) getItem(position);
            tvTopicInfoUserName.setText(topic.getUser_name());
            tvTopicInfoCreateTime.setText(TimeTool.getUnixToDate(topic.getCreate_time()));
            tvtopicInfoContent.setText(topic.getContent());
            tvTopicInfoAddress.setText(topic.getAddress());
            // The counts are joined with suffix labels, so an up count of 5 shows as "5顶".
            tvTopicInfoUpCount.setText(topic.getUp_count() + "顶");
            tvTopicInfoDownCount.setText(topic.getDown_count() + "踩");
            tvTopicInfoViewCount.setText(topic.getView_count() +"阅读");
            // A new BitmapUtils is created each time row 0 is built.
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            if (FiresSharedPreferences.getShowImage(context)) {
                // The URL is skipped both when it is null and when it is the literal text "null",
                // hiding the image view in either case.
                if (topic.getImage_urls() != null && !topic.getImage_urls().equals("null")) {
                    bitmapUtils.display(imgTopicInfo, topic.getImage_urls());
                } else {
                    imgTopicInfo.setVisibility(View.GONE);
                }
            }else{
                imgTopicInfo.setVisibility(View.GONE);
            }
        } else {
            ViewHolder viewHolder;
            // A null tag means the view is either new or the untagged topic row, so both cases get
            // a freshly inflated reply layout with a new holder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.reply_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvReplyUserName = (TextView) convertView.findViewById(R.id.tv_reply_user_name);
                viewHolder.tvReplyContent = (TextView) convertView.findViewById(R.id.tv_reply_content);
                viewHolder.tvReplyFloor = (TextView) convertView.findViewById(R.id.tv_reply_floor);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every non-zero position is cast to Replis.
            Replis data = (Replis) list.get(position);
            viewHolder.tvReplyUserName.setText(data.getUser_name());
            viewHolder.tvReplyContent.setText(data.getContent());
            // Concatenating with an empty string turns the floor value into text; passing a bare
            // int to setText would be treated as a resource id.
            viewHolder.tvReplyFloor.setText(data.getFloor() + "");
        }
        return convertView;
    }

    /**
     * Caches the three reply views so findViewById runs once per inflated reply row.
     */
    public static class ViewHolder {
        TextView tvReplyUserName;
        TextView tvReplyContent;
        TextView tvReplyFloor;
    }
}
