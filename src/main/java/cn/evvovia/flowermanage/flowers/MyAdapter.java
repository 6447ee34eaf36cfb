/*
 * A list adapter built from parallel arrays of titles and drawable resource ids. The constructor
 * stores each pair as a map, and getView binds a map's title and image to a share_myitems row,
 * reusing recycled rows through a ViewHolder tag.
 */
package cn.evvovia.flowermanage.flowers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvovia.flowermanage.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MyAdapter extends BaseAdapter {

	private Context mcontext = null;
	private LayoutInflater mlayoutInflater = null;
	private List<Map<String, Object>> mItems = null;

	public final class ViewHolder {
		public TextView title;
		public ImageView content;
	}

	/**
	 * Runs over title.length, so img must be at least as long as title or img[i] throws; extra img
	 * entries are ignored.
	 */
	public MyAdapter(Context context, String[] title, int[] img) {
		mcontext = context;
		mItems = new ArrayList<Map<String,Object>>();
		mlayoutInflater = LayoutInflater.from(context);
		for (int i = 0; i < title.length; i++) {
			Map<String, Object> temp = new HashMap<String, Object>();
			temp.put("title", title[i]);
			temp.put("content", img[i]);
			mItems.add(temp);
		}
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no own ids, so the position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mholder;
		// A new row is inflated and its views are looked up only when there is no recycled view. A
		// recycled view carries its holder in the tag set here.
		if (convertView == null) {
			mholder = new ViewHolder();
			convertView = mlayoutInflater.inflate(R.layout.share_myitems, null);
			mholder.title = (TextView) convertView.findViewById(R.id.mytitleview);
			mholder.content = (ImageView) convertView.findViewById(R.id.myimg);
			convertView.setTag(mholder);
		} else {
			mholder = (ViewHolder) convertView.getTag();
		}
		mholder.title.setText(mItems.get(position).get("title").toString());
		// The stored value is boxed as an Integer resource id, so this cast gets it back for
		// getDrawable.
		Drawable mDrawable = mcontext.getResources().getDrawable((Integer) mItems.get(position).get("content"));
		mholder.content.setImageDrawable(mDrawable);
		return convertView;
	}

}
