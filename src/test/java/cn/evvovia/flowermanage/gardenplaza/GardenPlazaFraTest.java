/*
 * Drives the garden plaza list on MainActivity against the live server, using the helpers of
 * TopicTestBase. Each test first creates its own topics through the server API, with nanoTime in
 * the text so its rows can be told apart from everyone else's. It then sets the device location,
 * opens MainActivity and polls with waitFor until the rows appear before clicking or pulling. The
 * tests cover the first page and its picture, paging by pulling up, the offline cache with its
 * error toasts, and canned or refused server replies. Every test sets a different location before
 * loading, so that no load is answered from an earlier one's cache.
 */
package cn.evvovia.flowermanage.gardenplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnofen.swipelist.widget.PullToRefreshView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;

import cn.evvovia.flowermanage.MainActivity;
import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.tools.Const;

public class GardenPlazaFraTest extends TopicTestBase {
	/**
	 * The test expects this topic to be the oldest on the server, so it is absent after the first
	 * page and present only once paging reaches the end.
	 */
	static final String OLDEST = "我家的月季开花了，大家看看怎么样";

	/**
	 * Searches depth first for the leaf whose text is exactly text. On the way back up, any
	 * ancestor with a click listener replaces the match, so the outermost clickable ancestor on
	 * the path is returned rather than the TextView itself. It returns null when nothing matches.
	 */
	private static View row(View root, String text) {
		View v = root;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View r = row(((ViewGroup) v).getChildAt(i), text);
			if (r != null) return v.hasOnClickListeners() ? v : r;
		}
		// The trailing newline makes this an exact match, so a longer text that merely contains
		// text is not taken for it.
		return texts(v).equals(text + "\n") ? v : null;
	}

	/** Posts a topic with a 96x64 picture, as the app's publishing does. */
	private static String postWithPicture(int user, String content) throws Exception {
		// The topic text travels in the query string, URL-encoded as UTF-8 so the Chinese
		// characters survive. The body carries only the picture.
		HttpURLConnection c = (HttpURLConnection) new URL(Const.BUES_URL + "api.php?p=plants.topic.addTopic&user_id=" + user
				+ "&content=" + URLEncoder.encode(content, "UTF-8")).openConnection();
		c.setDoOutput(true);
		// The boundary named here must match the delimiters written below. The closing delimiter
		// is the same boundary with a trailing "--".
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=t4picture");
		try (OutputStream out = c.getOutputStream()) {
			out.write("--t4picture\r\nContent-Disposition: form-data; name=\"file[]\"; filename=\"t4.png\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
			out.write(picture());
			out.write("\r\n--t4picture--\r\n".getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			// The reply has the same shape as the one post() reads: msg.topics[0].topic_id.
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("msg")
					.getJSONArray("topics").getJSONObject(0).getString("topic_id");
		}
	}

	/** The picture the row shows, once one has loaded. */
	private static Bitmap picture(View row) {
		Drawable d = row.<ImageView>findViewById(R.id.img_topic).getDrawable();
		// This returns null while the row still shows a non-bitmap placeholder, so waitFor keeps
		// polling until the real picture has loaded.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	@Test
	public void plazaShowsTopicsAfterTheFixAndOpensATopicOrPublishing() throws Exception {
		String text = "t4 花园广场 " + System.nanoTime();
		String id = postWithPicture(user(), text);
		fix(30.51, 114.31);
		MainActivity main = open(MainActivity.class);
		View list = main.findViewById(R.id.list123);
		waitFor(() -> texts(list).contains(text));
		// The picture loads after the row's text, so the test waits for it separately.
		waitFor(() -> picture(row(list, text)) != null);
		Bitmap shown = picture(row(list, text));
		assertEquals(96, shown.getWidth());
		// Sampling the centre pixel (48, 32) of the 96x64 picture proves the bitmap was really
		// decoded, not only sized.
		assertEquals("the flower's yellow heart, decoded for real", 0xFFF7DC6F, shown.getPixel(48, 32));
		row(list, text).performClick();
		Intent next = nextStarted();
		assertEquals(TopicInfoActivity.class.getName(), next.getComponent().getClassName());
		// The clicked row must pass the very id the server returned for this topic.
		assertEquals(id, next.getStringExtra("topic_id"));
		((ViewGroup) main.findViewById(R.id.actionbar_actions)).getChildAt(0).performClick();
		assertEquals(MyTopicActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void pullUpPagesTwentyAtATimeUntilNoMore() throws Exception {
		int me = user();
		while (api("plants.topic.getTopic").getJSONObject("msg").getInt("total_count") <= 20) post(me, "t4 page " + System.nanoTime());
		fix(30.52, 114.32);
		MainActivity main = open(MainActivity.class);
		View list = main.findViewById(R.id.list123);
		// Rows are counted by their content TextViews. The first load shows exactly one page of
		// 20.
		waitFor(() -> count(list, R.id.tv_topic_content) == 20);
		assertFalse(texts(list).contains(OLDEST));
		post(me, "t4 newer than the list"); // the later pages shift by one and the total grows
		int total = api("plants.topic.getTopic").getJSONObject("msg").getInt("total_count");
		// Each pull waits for min(n + 20, total) rows. With a total of 45, the pulls wait for 40
		// and then 45, and the loop stops at n = 60.
		for (int n = 20; n < total; n += 20) {
			int want = Math.min(n + 20, total);
			pullUp(main.findViewById(R.id.main_pull_refresh_view));
			waitFor(() -> count(list, R.id.tv_topic_content) == want);
		}
		assertTrue(texts(list).contains(OLDEST));
		// One more pull after everything has loaded yields the no-more toast. It is asserted
		// without waiting, so that toast appears synchronously.
		pullUp(main.findViewById(R.id.main_pull_refresh_view));
		assertEquals("没有更多数据了!", toast());
	}

	@Test
	public void offlinePlazaAndTopicFallBackToTheCacheAndAFailedRequestIsReported() throws Exception {
		String text = "t4 缓存 " + System.nanoTime();
		post(user(), text);
		fix(30.53, 114.33);
		View list = open(MainActivity.class).findViewById(R.id.list123);
		// This first online load puts the new topic into the cache that the offline part reads.
		waitFor(() -> texts(list).contains(text));
		// The location changes before the failing load, so the request is not answered from the
		// previous one's cache.
		fix(30.54, 114.34);
		unreachable(() -> {
			open(MainActivity.class);
			// Inside unreachable the load fails, and the list is expected to report it with this
			// toast.
			waitFor(() -> "访问出错了,请稍候重试".equals(toast()));
		});
		offline();
		MainActivity cached = open(MainActivity.class);
		waitFor(() -> "当前没有网络，请确认网络已连接".equals(toast()));
		View again = cached.findViewById(R.id.list123);
		// While offline, the list still shows the topic, from the cache filled above.
		assertTrue(texts(again).contains(text));
		row(again, text).performClick();
		// The topic screen opens from the row's intent, warns that there is no network, and still
		// shows the cached topic.
		TopicInfoActivity topic = open(TopicInfoActivity.class, nextStarted());
		assertEquals("当前状态没有网络", toast());
		assertTrue(texts(topic.findViewById(R.id.topic_info_listView)).contains(text));
		topic.<android.widget.EditText>findViewById(R.id.ed_reply_content).setText("t4 离线回复");
		topic.findViewById(R.id.tv_btn_reply).performClick();
		// A reply is refused before sending while offline.
		assertEquals("网络不给力，不能发布评论", toast());
	}

	@Test
	public void offlineWithoutCacheThenOddAndRefusedRepliesLeaveAUsableList() throws Exception {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// The online network info is kept so that the network can be restored after the offline
		// start.
		NetworkInfo online = cm.getActiveNetworkInfo();
		offline();
		MainActivity main = open(MainActivity.class);
		PullToRefreshView pull = main.findViewById(R.id.main_pull_refresh_view);
		View list = main.findViewById(R.id.list123);
		waitFor(() -> "当前没有网络，请确认网络已连接".equals(toast()));
		pull.headerRefreshing(); // nothing cached yet
		shadowOf(cm).setActiveNetworkInfo(online);
		// %<s reuses the id as the content, so each row's text equals its id. Single quotes are
		// turned into double quotes below to make valid JSON.
		String topic = "{'topic_id':'%s','address':'','user_name':'u','content':'%<s','create_time':'0','down_count':0,"
				+ "'up_count':0,'view_count':0,'image_urls':[]}";
		fix(30.55, 114.35); // a URL of its own, not answered from the 10 s GET cache
		// The server is made to answer with these two canned topics, and the list must show them.
		answered(("{'ret':0,'msg':{'total_count':2,'count':2,'topics':[" + String.format(topic, "9001") + ","
				+ String.format(topic, "9002") + "]}}").replace('\'', '"'), () -> {
			pull.headerRefreshing();
			waitFor(() -> texts(list).contains("9002"));
		});
		fix(30.56, 114.36);
		// ret 1 is a refusal: the screen shows a toast and keeps its rows.
		answered("{\"ret\":1}", () -> {
			pull.headerRefreshing();
			waitFor(() -> "网络不给力啊".equals(toast()));
		});
		row(list, "9001").performClick(); // the refused reload kept the rows
		assertEquals("9001", nextStarted().getStringExtra("topic_id"));
	}
}
