/*
 * Tests MyPublishActivity, the signed-in user's own topics, and MyPublishInfoActivity, which shows
 * one of them. Topics, votes and replies are made through the server API, and the tests cover
 * counts, paging, error toasts and the offline cache. openFirstRow clicks the first row, checks
 * the started screen and opens it with that intent.
 */
package cn.evvovia.flowermanage.myflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.gardenplaza.TopicTestBase;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;

public class MyPublishActivityTest extends TopicTestBase {

	private MyPublishInfoActivity openFirstRow(MyPublishActivity a) {
		ListView list = a.findViewById(R.id.listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent next = nextStarted();
		assertEquals(MyPublishInfoActivity.class.getName(), next.getComponent().getClassName());
		return open(MyPublishInfoActivity.class, next);
	}

	private MyPublishInfoActivity openInfo(String id) {
		return open(MyPublishInfoActivity.class, new Intent(app, MyPublishInfoActivity.class).putExtra("topic_id", id));
	}

	@Test
	public void myPostsShowUpAndDownCountsAndOneOpensWithItsReplies() throws Exception {
		int me = signIn();
		String text = "t4 我的发表 " + System.nanoTime();
		String id = post(me, text);
		// Two up votes and one down vote, each from a fresh user, give the 2 and 1 counts asserted
		// below.
		for (String type : new String[] {"1", "1", "0"}) {
			api("plants.topic.setUpOrDown&topic_id=" + id + "&user_id=" + user() + "&type=" + type);
		}
		api("plants.reply.addReply&topic_id=" + id + "&user_id=" + user() + "&content=t4-my-reply");
		MyPublishActivity a = open(MyPublishActivity.class);
		View list = a.findViewById(R.id.listview);
		waitFor(() -> texts(list).contains(text));
		assertTrue(texts(list).contains("2顶\n1踩"));
		View info = openFirstRow(a).findViewById(R.id.topic_info_listView);
		waitFor(() -> texts(info).contains("t4-my-reply"));
		assertTrue(texts(info).contains(text + "\n"));
		assertTrue(texts(info).contains("2顶\n1踩"));
	}

	@Test
	public void pullUpPagesMyPostsUntilNoMore() throws Exception {
		int me = signIn();
		// With 21 posts, the first page holds 20. One pull adds the 21st, and the next pull finds
		// no more.
		for (int i = 0; i < 21; i++) post(me, "t4 我的第" + i + "帖");
		MyPublishActivity a = open(MyPublishActivity.class);
		ListView list = a.findViewById(R.id.listview);
		waitFor(() -> list.getCount() == 20);
		pullUp(a.findViewById(R.id.main_pull_refresh_view));
		waitFor(() -> list.getCount() == 21);
		pullUp(a.findViewById(R.id.main_pull_refresh_view));
		assertEquals("没有更多数据了!", toast());
	}

	@Test
	public void refusedAndFailedRequestsAreReportedAndOfflineFallsBackToTheCache() throws Exception {
		// No user is signed in yet, so the server refuses the list.
		open(MyPublishActivity.class);
		waitFor(() -> "访问出错,请稍候重试".equals(toast()));
		ShadowToast.reset();
		openInfo("999997");
		waitFor(() -> "访问出错,请稍候重试".equals(toast()));
		String text = "t4 我的缓存 " + System.nanoTime();
		String id = post(signIn(), text);
		unreachable(() -> {
			open(MyPublishActivity.class);
			// When unreachable, the wording differs from the refusal: it has an extra 了.
			waitFor(() -> "访问出错了,请稍候重试".equals(toast()));
			ShadowToast.reset();
			openInfo(id);
			waitFor(() -> "访问出错了,请稍候重试".equals(toast()));
		});
		View list = open(MyPublishActivity.class).findViewById(R.id.listview);
		// This online load fills the cache that the later steps rely on.
		waitFor(() -> texts(list).contains(text));
		FiresSharedPreferences.setUserId(app, 0); // refused: the cached list stays
		ListView kept = open(MyPublishActivity.class).findViewById(R.id.listview);
		waitFor(() -> "访问出错,请稍候重试".equals(toast()));
		// The refused reload still holds the single cached topic.
		assertEquals(1, kept.getAdapter().getCount());
		offline();
		MyPublishActivity cached = open(MyPublishActivity.class);
		assertEquals("当前没有网络，请确认网络已连接", toast());
		assertTrue(texts(cached.findViewById(R.id.listview)).contains(text));
		View info = openFirstRow(cached).findViewById(R.id.topic_info_listView);
		// The info screen has its own offline wording but still shows the cached topic.
		assertEquals("当前没有网络,请查看网络连接状态", toast());
		assertTrue(texts(info).contains(text));
	}
}
