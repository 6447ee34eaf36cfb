/*
 * Shows comment rows (user name and content) in a ListView, recycling row views with a ViewHolder
 * stored in the view tag. The list is typed as Object, but every element must be a Comments or
 * getView throws ClassCastException.
 */
package cn.evvovia.flowermanage.flowers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.model.Comments;

import java.util.List;

/**
 * 新闻评论列表(用户名、内容),持有调用者的 list 本身。
 */
public class NewsReplisAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<Object> list;

	public NewsReplisAdapter(Context mContext, List<Object> mList) {
		list = mList;
		inflater = LayoutInflater.from(mContext);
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
		// Position doubles as id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up once per new row; recycled rows reuse the holder from their
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_replis_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_news_replis_user_name);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_news_replis_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Comments comment = (Comments) list.get(position);
		viewHolder.tvUserName.setText(comment.getUser_name());
		viewHolder.tvContent.setText(comment.getContent());
		return convertView;
	}

	public static class ViewHolder {
		TextView tvUserName, tvContent;
	}
}
