package cn.evvovia.flowermanage.botany;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lidroid.xutils.util.LogUtils;

/**
 * Forwards any received broadcast to the given handler as message 3; it does nothing without a
 * handler.
 */
public class DownFinish extends BroadcastReceiver {

	Handler  myhandler = null ;
	
	
	public DownFinish( Handler Mhandler  ) {
		myhandler = Mhandler ;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if( myhandler !=null ){
			LogUtils.e("down-----------------------------down") ;
			myhandler.sendEmptyMessage(3);
		}
	}
}
