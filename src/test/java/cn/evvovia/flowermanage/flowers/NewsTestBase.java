/*
 * Helpers shared by the news tests: a touch-driven pull on the refresh view, a reader for one list
 * row's text, and signIn, which fetches the device's user id from the server and stores it as the
 * app's user.
 */
package cn.evvovia.flowermanage.flowers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;


import com.obnofen.swipelist.widget.PullToRefreshView;

import cn.evvovia.flowermanage.AppTestBase;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;

abstract class NewsTestBase extends AppTestBase {

	/** Drags the view down (header) or up (footer) well past its refresh height and lets go. */
	static void pull(PullToRefreshView v, boolean up) {
		// Child 1 of the refresh view is the list it wraps.
		ListView list = (ListView) v.getChildAt(1);
		// The list is scrolled to its last or first row so the view accepts a pull in that
		// direction; idling applies the selection before the touches.
		list.setSelection(up ? list.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		// d makes the drag go up (negative y) toward the footer, or down toward the header,
		// starting from y 400.
		float d = up ? -1 : 1, y = 400;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// A short 30 px move comes before the long move to 350 px, and every event shares one
		// timestamp.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + d * 30, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + d * 350, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + d * 350, 0));
	}

	/** The text the list shows in row pos, view id. */
	static String row(ListView list, int pos, int id) {
		// A null convert view builds the row fresh, so rows off screen can be read too.
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
	}

	/** The device's user, registered by the start as SplashActivity does. */
	int signIn() throws Exception {
		int id = api("plants.user.getUserId&device_id=" + DEVICE_ID).getJSONObject("msg").getInt("user_id");
		FiresSharedPreferences.setUserId(app, id);
		return id;
	}
}
