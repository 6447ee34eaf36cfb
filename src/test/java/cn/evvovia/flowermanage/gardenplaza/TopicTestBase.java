/*
 * Shared helpers for the topic tests. user() makes a fresh server user from a unique device id,
 * and signIn stores it as the app's user. post and topic wrap the server's topic calls. texts and
 * count walk a view tree. pullUp scrolls a PullToRefreshView's list to its end and drags upward.
 */
package cn.evvovia.flowermanage.gardenplaza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.json.JSONObject;

import cn.evvovia.flowermanage.AppTestBase;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;

/** Helpers for the topic tests: server users and topics, the device's fix and network, the screen's texts. */
public abstract class TopicTestBase extends AppTestBase {

	protected static int user() throws Exception {
		// A device id unique to each call always yields a new user.
		return api("plants.user.getUserId&device_id=t4-" + System.nanoTime()).getJSONObject("msg").getInt("user_id");
	}

	protected int signIn() throws Exception {
		int id = user();
		FiresSharedPreferences.setUserId(app, id);
		return id;
	}

	protected static String post(int user, String content) throws Exception {
		return api("plants.topic.addTopic&user_id=" + user + "&content=" + URLEncoder.encode(content, "UTF-8"))
				.getJSONObject("msg").getJSONArray("topics").getJSONObject(0).getString("topic_id");
	}

	protected static JSONObject topic(String id) {
		try {
			return api("plants.topic.getTopicById&topic_id=" + id).getJSONObject("msg").getJSONArray("topics").getJSONObject(0);
		} catch (Exception e) {
			// Checked exceptions are wrapped, so topic() can be called inside the lambdas given to
			// waitFor.
			throw new AssertionError(e);
		}
	}

	/** All texts shown under v, one a line. */
	protected static String texts(View v) {
		// Depth first, each TextView's text is followed by a newline, with a parent before its
		// children. Tests therefore match "2顶\n1踩" when the two texts are adjacent.
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	protected static int count(View v, int id) {
		// The root itself counts when it carries the id.
		int n = v.getId() == id ? 1 : 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			n += count(((ViewGroup) v).getChildAt(i), id);
		}
		return n;
	}

	/** Scrolls the list to its end and pulls the footer up, as a finger does. */
	protected static void pullUp(ViewGroup pull) {
		// The child at index 1 is taken to be the scrollable list.
		View list = pull.getChildAt(1);
		if (list instanceof ListView) {
			((ListView) list).setSelection(((ListView) list).getCount() - 1);
			// Idling after the selection lets the list lay out at its end before the gesture
			// starts.
			shadowOf(Looper.getMainLooper()).idle();
		} else {
			// no idling between the scroll and the finger: a picture that loads then would lengthen the list
			list.scrollTo(0, 1 << 24);
		}
		long t = SystemClock.uptimeMillis();
		// The moves are a drag at x = 50 from y = 1000 up to 100: 900 pixels upward, all sharing
		// down time t.
		int[][] moves = {{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_MOVE, 100},
				{MotionEvent.ACTION_UP, 100}};
		for (int[] m : moves) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
		}
	}
}
