/*
 * Forwards each received broadcast to the Handler given at construction as an empty message with
 * what code 3, and does nothing when that Handler is null.
 */
package cn.evvovia.flowermanage.botany;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lidroid.xutils.util.LogUtils;

public class DownFinish extends BroadcastReceiver {

	Handler  handler = null ;
	
	
	public DownFinish( Handler handler  ) {
		this.handler = handler ;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if( handler !=null ){
			LogUtils.e("down-----------------------------down") ;
			handler.sendEmptyMessage(3);
		}
	}
}
