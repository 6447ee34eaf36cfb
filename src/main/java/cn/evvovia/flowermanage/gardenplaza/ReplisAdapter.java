/*
 * List adapter for a topic detail page: position 0 renders the topic itself with its author, time,
 * text, address, counters, optional picture and up/down vote buttons, and every later position
 * renders one reply. The backing list therefore must hold a Topic first and Replis objects after
 * it. Voting posts to the server through the shared Handler passed in by the caller and
 * immediately updates the topic's comment status and the row so the user can vote only once.
 */
package cn.evvovia.flowermanage.gardenplaza;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.model.Replis;
import cn.evvovia.flowermanage.model.Topic;
import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.HttpTool;
import cn.evvovia.flowermanage.tools.TimeTool;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class ReplisAdapter extends BaseAdapter {
	List<Object> list;
	Context context;
	LayoutInflater inflater;
	String url;
	Handler mHandler;

	public ReplisAdapter(Context mContext, List<Object> mList, Handler handler) {
		this.context = mContext;
		this.list = mList;
		this.inflater = LayoutInflater.from(mContext);
		this.mHandler = handler;
	}

	@Override
	public int getCount() {
		// Counts the topic row too, so n replies give n + 1 rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id; rows have no stable ids of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The topic row is always inflated fresh and never gets a tag, which is how the reply
		// branch below tells it apart from a reusable reply view.
		if (position == 0) {
			// 第一项显示话题本身
			convertView = inflater.inflate(R.layout.topic_info_first_item, null);
			TextView tvTopicInfoUserName = (TextView) convertView
					.findViewById(R.id.tv_topic_info_user_name);
			TextView tvTopicInfoCreateTime = (TextView) convertView
					.findViewById(R.id.tv_topic_info_create_time);
			TextView tvtopicInfoContent = (TextView) convertView
					.findViewById(R.id.tv_topic_info_content);
			TextView tvTopicInfoAddress = (TextView) convertView
					.findViewById(R.id.tv_topic_info_address);
			final TextView tvTopicInfoUpCount = (TextView) convertView
					.findViewById(R.id.tv_topic_info_up_count);
			final TextView tvTopicInfoDownCount = (TextView) convertView
					.findViewById(R.id.tv_topic_info_down_count);
			TextView tvTopicInfoViewCount = (TextView) convertView
					.findViewById(R.id.tv_topic_info_view_count);
			ImageView imgTopicInfo = (ImageView) convertView
					.findViewById(R.id.img_topic_info);
			final ImageView imgTopicInfoUpCount = (ImageView) convertView
					.findViewById(R.id.img_topic_info_up_count);
			final ImageView imgTopicInfoDownCount = (ImageView) convertView
					.findViewById(R.id.img_topic_info_down_count);
			final LinearLayout layTopicInfoUpCount = (LinearLayout) convertView
					.findViewById(R.id.lay_topic_info_up_count);
			final LinearLayout layTopicInfoDownCount = (LinearLayout) convertView
					.findViewById(R.id.lay_topic_info_down_count);
			// Declared final so the click listeners below can change its comment status.
			final Topic topic = (Topic) this.getItem(position);
			tvTopicInfoUserName.setText(topic.getUser_name());
			tvTopicInfoCreateTime.setText(TimeTool.getUnixToDate(topic
					.getCreate_time()));
			tvtopicInfoContent.setText(topic.getContent());
			tvTopicInfoAddress.setText(topic.getAddress());
			// Appending a suffix turns each count into a String, so setText shows the number as
			// text.
			tvTopicInfoUpCount.setText(topic.getUp_count() + "顶");
			tvTopicInfoDownCount.setText(topic.getDown_count() + "踩");
			tvTopicInfoViewCount.setText(topic.getView_count() + "阅读");
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			// The picture is shown only when the image preference is on and the URL is neither
			// null nor the literal text "null"; otherwise the view is hidden.
			if (FiresSharedPreferences.getShowImage(context)) {
				if (topic.getImage_urls() != null
						&& !topic.getImage_urls().equals("null")) {
					bitmapUtils.display(imgTopicInfo, topic.getImage_urls());
				} else {
					imgTopicInfo.setVisibility(View.GONE);
				}
			} else {
				imgTopicInfo.setVisibility(View.GONE);
			}
			// 0: 未评价, 1: 已顶, 2: 已踩
			if (topic.getComment_status() == 0) {
				layTopicInfoUpCount.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Stored in the shared url field; both vote listeners write it before
						// posting.
						url = Const.BUES_URL + "api.php?p=plants.topic.setUpOrDown";
						RequestParams params = new RequestParams();
						params.addBodyParameter("topic_id", topic.getTopic_id()
								+ "");
						params.addBodyParameter("user_id",
								FiresSharedPreferences.getUserId(context) + "");
						// Type "1" is sent for an up vote and "0" for a down vote.
						params.addBodyParameter("type", "1");
						HttpTool.JsonPost(url, mHandler, params, context);
						// Status is set locally before any server reply, so a rebuilt topic row
						// shows the vote as already cast.
						topic.setComment_status(1);
						tvTopicInfoUpCount.setText("已赞");
						// Both buttons are disabled after either vote, enforcing one vote per
						// topic per user.
						layTopicInfoUpCount.setClickable(false);
						layTopicInfoDownCount.setClickable(false);
						imgTopicInfoUpCount
								.setBackgroundResource(R.drawable.icon_happy_press);
					}
				});
				layTopicInfoDownCount.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						url = Const.BUES_URL + "api.php?p=plants.topic.setUpOrDown";
						RequestParams params = new RequestParams();
						params.addBodyParameter("topic_id", topic.getTopic_id()
								+ "");
						params.addBodyParameter("user_id",
								FiresSharedPreferences.getUserId(context) + "");
						params.addBodyParameter("type", "0");
						HttpTool.JsonPost(url, mHandler, params, context);
						topic.setComment_status(2);
						tvTopicInfoDownCount.setText("已踩");
						layTopicInfoDownCount.setClickable(false);
						layTopicInfoUpCount.setClickable(false);
						imgTopicInfoDownCount
								.setBackgroundResource(R.drawable.icon_sad_press);
					}
				});
			} else if (topic.getComment_status() == 1) {
				// Already voted: both buttons stay disabled and only the chosen icon is
				// highlighted.
				layTopicInfoUpCount.setClickable(false);
				layTopicInfoDownCount.setClickable(false);
				imgTopicInfoUpCount
						.setBackgroundResource(R.drawable.icon_happy_press);
			} else if (topic.getComment_status() == 2) {
				layTopicInfoUpCount.setClickable(false);
				layTopicInfoDownCount.setClickable(false);
				imgTopicInfoDownCount
						.setBackgroundResource(R.drawable.icon_sad_press);
			}
		} else {
			ViewHolder viewHolder;
			// A null tag means the recycled view is the topic row, which has a different layout,
			// so a reply view is inflated instead.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.reply_item, parent,
						false);
				viewHolder = new ViewHolder();
				viewHolder.tvReplyUserName = (TextView) convertView
						.findViewById(R.id.tv_reply_user_name);
				viewHolder.tvReplyContent = (TextView) convertView
						.findViewById(R.id.tv_reply_content);
				viewHolder.tvReplyFloor = (TextView) convertView
						.findViewById(R.id.tv_reply_floor);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Replis replis = (Replis) this.getItem(position);
			viewHolder.tvReplyUserName.setText(replis.getUser_name());
			viewHolder.tvReplyContent.setText(replis.getContent());
			// Appending an empty string makes the String overload of setText handle the floor
			// value.
			viewHolder.tvReplyFloor.setText(replis.getFloor() + "");
		}
		return convertView;
	}

	/**
	 * Caches the three reply TextViews on the row so recycled reply views skip findViewById.
	 */
	public static class ViewHolder {
		TextView tvReplyUserName;
		TextView tvReplyContent;
		TextView tvReplyFloor;
	}

}
