/*
 * Screen that shows whether a Weibo account is bound for sharing. On creation it checks the stored
 * Weibo token's session; if it is not valid, the row offers binding through ShareTools, otherwise
 * the label reads bound. A broadcast receiver for action "share.shareset" switches the label to
 * bound when its "textview" extra equals "已绑定". The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package cn.evvovia.flowermanage.myflower;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.tools.ShareTools;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.widget.ActionBar;

import com.tencent.connect.UserInfo;

public class ShareSetActivity extends Activity {
	private TextView weibotv;
	private LinearLayout linear;
	private UserInfo mInfo;
	private ShareTools shareTools = new ShareTools();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.share_set);
		// Registered before the views are looked up, but a broadcast is only delivered later on
		// the main thread, after onCreate has set weibotv.
		IntentFilter filter = new IntentFilter("share.shareset");  
		this.registerReceiver(receiver, filter); 
		// 设置actionbar的标题和监听
		ActionBar mActionBar = (ActionBar) findViewById(R.id.actionbar);
		mActionBar.setTitle("分享设置");

		mActionBar.setHomeAction(new ActionBar.IntentAction(ShareSetActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, R.drawable.back_normal));
		weibotv = (TextView) this.findViewById(R.id.share_set_weibo);
		linear = (LinearLayout) this.findViewById(R.id.share_set_linear);
		// 没有绑定
		if (!FiresSharedPreferences.getWeiboToken(this).isSessionValid()) {
			weibotv.setText("未绑定");
			// The click listener is attached only when the session is not valid, so an account
			// already bound on entry has no binding action.
			linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					shareTools.shareDeFang(ShareSetActivity.this, 3);
				}
			});

		// 已经绑定
		} else {
			alreadyBinding();
		}
	}
	
	public void alreadyBinding(){
		weibotv.setText("已绑定");
	}
	public class TextReceiver extends BroadcastReceiver{  
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	        String text=intent.getStringExtra("textview");
	        // Comparing from the constant means a missing extra is simply ignored instead of
	        // throwing.
	        if ("已绑定".equals(text) ) {
	    		alreadyBinding();
			}
	    }  
	}
	private BroadcastReceiver receiver = new TextReceiver();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate so the receiver does not outlive the activity.
		this.unregisterReceiver(receiver); 
	}

}
