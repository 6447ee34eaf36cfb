/*
 * Updates the show-image preference on every connectivity change. Images stay enabled unless a
 * mobile connection is active and the getXianShi preference is false.
 */
package cn.evvovia.flowermanage.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.evvovia.flowermanage.tools.FiresSharedPreferences;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		  if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			  checkNetState(context);  
        	} 
		  
	}
	public static void checkNetState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Example: with mobile connected and getXianShi false, false is stored; with mobile
		// connected and getXianShi true, or with no mobile link at all, true is stored. The
		// isConnected test in the else branch always holds there.
		if (mobile == null || !mobile.isConnected()) {
			FiresSharedPreferences.setShowImage(context, true);
		} else {
			boolean xianshi=FiresSharedPreferences.getXianShi(context);
			if(!xianshi&&mobile.isConnected()){
				FiresSharedPreferences.setShowImage(context, false);
			}else{
				FiresSharedPreferences.setShowImage(context, true);	
			}
		}
	}
    
}
