/*
 * Feeds a ListView of news rows from RecentNews items, recycling row views through a ViewHolder
 * kept in each view's tag. The adapter holds the caller's list until changeData swaps it, so
 * caller edits to that list show after notifyDataSetChanged. Each row formats the creation time,
 * appends a reading suffix to the view count and shows either the item's picture via BitmapUtils
 * or the default logo.
 */
package cn.evvovia.flowermanage.flowers;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.model.RecentNews;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.TimeTool;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表:图片、标题、来源、时间、阅读数。持有调用者的 list 本身。
 */
public class FlowersAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<RecentNews> list;
	BitmapUtils bitmapUtils;

	public FlowersAdapter(Context mContext, List<RecentNews> mList) {
		context = mContext;
		list = mList;
		inflater = LayoutInflater.from(mContext);
		bitmapUtils = new BitmapUtils(mContext);
	}

	/**
	 * A null argument becomes an empty list, so getCount never sees null; the given list is held
	 * by reference.
	 */
	public void changeData(List<RecentNews> data) {
		if (data != null) {
			list = data;
		} else {
			list = new ArrayList<RecentNews>();
		}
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
		// Ids are positions, so they do not stay with an item when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// convertView is null only when no recycled row is offered; the row is then inflated once
		// and its child views looked up and stored in the tag, so reuse skips findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.flowers_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imgNews = (ImageView) convertView.findViewById(R.id.img_news);
			viewHolder.tvNewsTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
			viewHolder.tvNewsSrc = (TextView) convertView.findViewById(R.id.tv_news_src);
			viewHolder.tvNewsTime = (TextView) convertView.findViewById(R.id.tv_news_time);
			viewHolder.tvNewsViewCount = (TextView) convertView.findViewById(R.id.tv_news_view_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RecentNews news = list.get(position);
		viewHolder.tvNewsTitle.setText(news.getTitle());
		viewHolder.tvNewsSrc.setText(news.getSrc());
		// create_time must be Unix seconds as text; TimeTool throws on null or non-numeric input.
		viewHolder.tvNewsTime.setText(TimeTool.getUnixToDate(news.getCreate_time()));
		viewHolder.tvNewsViewCount.setText(news.getView_count() + "阅读");
		// 设置里关掉图片时只显示默认图标
		String imageUrl = news.getImage_url();
		// Besides the setting, an empty URL or the literal text "null" also falls back. The else
		// branch matters for recycled rows, whose ImageView would otherwise keep the previous
		// row's picture.
		if (FiresSharedPreferences.getShowImage(context) && !TextUtils.isEmpty(imageUrl)
				&& !imageUrl.equals("null")) {
			bitmapUtils.display(viewHolder.imgNews, imageUrl);
		} else {
			viewHolder.imgNews.setImageResource(R.drawable.logo_icon);
		}
		return convertView;
	}

	public static class ViewHolder {
		ImageView imgNews;
		TextView tvNewsTitle, tvNewsSrc, tvNewsTime, tvNewsViewCount;
	}
}
