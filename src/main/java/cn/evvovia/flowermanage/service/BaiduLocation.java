/*
 * Wraps a LocationClient whose single listener, registered at construction, repackages each fix
 * into a Message for the given Handler. The result is handled on the thread that owns that
 * Handler's Looper.
 */
package cn.evvovia.flowermanage.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位：每次定位结果以 what 1009 发给 handler，data 里是 geoLat（纬度）和 geoLng（经度）。
 * 调用者设置 mLocationClient 的参数后 start()，收到结果后 stop()。
 */
public class BaiduLocation {
	public LocationClient mLocationClient;

	public BaiduLocation(Context context, final Handler handler) {
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				Bundle data = new Bundle();
				data.putDouble("geoLat", location.getLatitude());
				data.putDouble("geoLng", location.getLongitude());
				// obtainMessage binds the message to this handler, so sendMessage delivers it back
				// to the same handler.
				Message msg = handler.obtainMessage(1009);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		});
	}
}
