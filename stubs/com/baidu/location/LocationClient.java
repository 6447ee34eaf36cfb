/* Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves:
 * the fix is the device's last known location (GPS, then network; 0,0 when it has none), delivered on the main looper. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context mContext;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private final Runnable mFix = new Runnable() {
		@Override
		public void run() {
			if (mOption.mScanSpan >= 1000) {
				mMain.postDelayed(this, mOption.mScanSpan);
			}
			BDLocation location = lastKnown();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners)) {
				l.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		mContext = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		mMain.removeCallbacks(mFix);
		mMain.post(mFix);
	}

	public void stop() {
		mMain.removeCallbacks(mFix);
	}

	private BDLocation lastKnown() {
		Location l = null;
		try {
			LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (l == null) {
				l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			l = null;
		}
		return l == null ? new BDLocation(0, 0) : new BDLocation(l.getLatitude(), l.getLongitude());
	}
}
