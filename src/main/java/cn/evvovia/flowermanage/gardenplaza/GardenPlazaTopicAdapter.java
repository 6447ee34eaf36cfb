/*
 * Binds a list of Topic objects to publish_item rows, each showing the topic text and one picture.
 * An empty content shows a fixed placeholder text. The picture is loaded with BitmapUtils from the
 * stored image URL only when the user preference allows pictures and the URL is not blank;
 * otherwise the app logo is shown. changeData swaps in the caller's list reference and redraws.
 */
package cn.evvovia.flowermanage.gardenplaza;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.model.Topic;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

// extend BaseAdapter
public class GardenPlazaTopicAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<Topic> list;
	BitmapUtils bitmapUtils;
	Message msg;
    Handler mhandler;
    String url;
    String btntype;
    int type;
	/**
	 * Keeps the given list by reference, so items the caller adds to it show up after
	 * notifyDataSetChanged.
	 */
	GardenPlazaTopicAdapter(Context mContext, List<Topic> mList,Handler handler) {
		context = mContext;
		list = mList;
		inflater = LayoutInflater.from(mContext);
		bitmapUtils = new BitmapUtils(mContext);
        mhandler=handler;
	}

	/**
	 * A null list is turned into an empty one, so getCount and getView never work on null.
	 */
	public void setTopics(List<Topic> list) {
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<Topic>();
		}
	}
	public void changeData(List<Topic> data) {
		this.setTopics(data);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id changes when the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Rows are inflated once and then reused through the tag-held ViewHolder. Every branch
		// below sets both views, so a recycled row never shows the previous topic.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.publish_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.imgTopic = (ImageView) convertView.findViewById(R.id.img_topic);
			viewHolder.tvTopicContent = (TextView) convertView.findViewById(R.id.tv_topic_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Topic topic = list.get(position);
		if(!TextUtils.isEmpty(topic.getContent())){
			viewHolder.tvTopicContent.setText(topic.getContent());
		} else{
			viewHolder.tvTopicContent.setText("楼主很懒,没有发表标题");
		}

		// Read on every bind, so changing the preference takes effect on the next redraw.
		if(FiresSharedPreferences.getShowImage(context))
		{
			if (!TextUtils.isEmpty(topic.getImage_urls().trim())) {
				bitmapUtils.display(viewHolder.imgTopic, topic.getImage_urls());
			} else {
				viewHolder.imgTopic.setImageResource(R.drawable.logo_icon);
			}
		}
		else{
			viewHolder.imgTopic.setImageResource(R.drawable.logo_icon);
		}

		return convertView;
	}

	public static class ViewHolder {
        ImageView imgTopic;
		TextView tvTopicContent;
	}

	
}
