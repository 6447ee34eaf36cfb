/*
 * Opens a full-screen share popup over a given view, with a grid of four share targets. Tapping a
 * target passes its grid position, with the link, title and image path captured at show time, to
 * ShareTools.shareGoods and closes the popup. Each call inflates a new layout and replaces the
 * stored popup and item list.
 */
package cn.evvovia.flowermanage.flowers;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.tools.ShareTools;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class Showpopupwindow {
	
    private PopupWindow mPopWin;
	private RelativeLayout layout;
	private GridView m_gridView;
	private ShareTools shareTools;
	private ArrayList<HashMap<String, Object>> itemList;

    public void showPopupWindow(final Context context, View main, final String path, final String title, final String imgPath) {
    	LogUtils.e(path);
    	 // titles and imgId are parallel arrays, so a grid position 0 to 3 indexes the same target
    	 // in both, and that position is what shareGoods receives.
    	 String[] titles = new String[] { "微信好友","微信朋友圈", "QQ", "微博" };
    	int[] imgId = new int[]{R.drawable.icon1,R.drawable.icon2,R.drawable.icon3,R.drawable.icon4,};
         int width = LinearLayout.LayoutParams.FILL_PARENT;
         int height = LinearLayout.LayoutParams.FILL_PARENT;
         shareTools = new ShareTools();
         itemList = new ArrayList<HashMap<String, Object>>();
         
         View view = LayoutInflater.from(context).inflate(R.layout.share_to_friend, null);
         layout=(RelativeLayout) view.findViewById(R.id.poplayout);
    	 m_gridView=(GridView) view.findViewById(R.id.poplayout_gv);
    	 MyAdapter mAdapter = new MyAdapter(context, titles,imgId);
     	 m_gridView.setAdapter(mAdapter);
     	 // Created focusable so it receives touches and the back key ahead of the window below it.
     	 mPopWin=new PopupWindow(layout, width, height, true);
  		// An empty BitmapDrawable background is what lets a PopupWindow close on back or outside
  		// touches.
  		mPopWin.setBackgroundDrawable(new BitmapDrawable());
  		mPopWin.setFocusable(true);
  		mPopWin.setOutsideTouchable(true);
  		mPopWin.showAtLocation(main, Gravity.RIGHT|Gravity.BOTTOM, 0, 0);
  		mPopWin.update();
  		// Any touch reaching the root layout closes the popup; returning false leaves the event
  		// unconsumed.
  		layout.setOnTouchListener(new View.OnTouchListener() {
  	
  			@Override
  			public boolean onTouch(View v, MotionEvent event) {
  				
  				mPopWin.dismiss();
  				return false;
  			}
  		});
  		
  		m_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

  	          @Override
  	          public void onItemClick(AdapterView<?> parent, View view,
  					int position, long id) {
  	        	LogUtils.e(path);
  	        	LogUtils.e(context+"");
  	        	LogUtils.e(position+"");
  	        	// The cast requires that the context given to showPopupWindow is an Activity,
  	        	// otherwise a ClassCastException is thrown here.
  	        	shareTools.shareGoods((Activity) context, position, path, title, imgPath); 
  				mPopWin.dismiss();
  	          }
  	 	
  	      });
		
		
		
    }

}
