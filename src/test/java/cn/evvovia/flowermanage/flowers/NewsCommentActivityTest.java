/*
 * Checks the full comment list for one news item: paging of 20, posting, refreshing, and the
 * messages shown for no comments, refused or failed posts and being offline. all opens the screen
 * for a news id. newest asks the server for that item's single newest comment, whose total_count
 * and content the list is compared against.
 */
package cn.evvovia.flowermanage.flowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.obnofen.swipelist.widget.PullToRefreshView;

import cn.evvovia.flowermanage.R;

public class NewsCommentActivityTest extends NewsTestBase {

	private NewsCommentActivity all(int news) {
		return open(NewsCommentActivity.class, new Intent(app, NewsCommentActivity.class).putExtra("news_id", news));
	}

	private static JSONObject newest(int news) throws Exception {
		// limit 1 on page 1 gives both the newest comment and the server's total in one call.
		return api("plants.news.getNewsComment&news_id=" + news + "&limit=1&page=1").getJSONObject("msg");
	}

	@Test
	public void refreshesPagesAndPostsComments() throws Exception {
		// signIn stores the device's user before the screen opens, so posts carry that user.
		int news = 12, user = signIn();
		// 21 comments guarantee at least two pages of 20.
		for (int i = 0; i < 21; i++) {
			api("plants.news.addNewsComment&news_id=" + news + "&user_id=" + user + "&content=page" + i);
		}
		int total = newest(news).getInt("total_count");
		fix(22.5, 114.1);
		NewsCommentActivity page = all(news);
		ListView list = page.findViewById(R.id.news_comment_listview);
		PullToRefreshView pullView = page.findViewById(R.id.main_pull_refresh_view);
		waitFor(() -> list.getCount() == 20);
		// Each pull-up adds up to 20 rows; with 45 comments the list grows 20, 40, 45.
		while (list.getCount() < total) {
			int expected = Math.min(list.getCount() + 20, total);
			pull(pullView, true);
			waitFor(() -> list.getCount() == expected);
			assertEquals(0, pullView.getScrollY());
		}
		pull(pullView, true);
		assertEquals("没有更多数据了！", toast());

		String mine = "all " + System.nanoTime();
		((TextView) page.findViewById(R.id.ed_comment_replis)).setText(mine);
		page.findViewById(R.id.tv_comment_replis).performClick();
		// The posted comment is appended at the end of the loaded list, at index total, and
		// becomes the server's newest.
		waitFor(() -> list.getCount() == total + 1);
		assertEquals(mine, row(list, total, R.id.tv_news_replis_content));
		assertEquals(mine, newest(news).getJSONArray("comments").getJSONObject(0).getString("content"));
		ShadowToast.reset();
		pull(pullView, true); // the list, with the posted comment, is complete
		assertEquals("没有更多数据了！", toast());

		fix(22.6, 114.2);
		// A refresh reloads the first 20, newest first, so the posted comment leads the list.
		pull(pullView, false);
		waitFor(() -> list.getCount() == 20 && row(list, 0, R.id.tv_news_replis_content).equals(mine));
	}

	@Test
	public void emptyRefusedFailedAndOfflineAreReported() throws Exception {
		// News 11 has no comments, so opening it reports that.
		NewsCommentActivity page = all(11);
		PullToRefreshView pullView = page.findViewById(R.id.main_pull_refresh_view);
		waitFor(() -> "还没有人发表评论".equals(toast()));
		// An empty comment box is refused before anything is sent.
		page.findViewById(R.id.tv_comment_replis).performClick();
		assertEquals("你还没有添加评论", toast());
		((TextView) page.findViewById(R.id.ed_comment_replis)).setText("who am i");
		// With no signIn in this test, posting text fails with this message.
		page.findViewById(R.id.tv_comment_replis).performClick();
		waitFor(() -> "网络解析失败,刷新重试".equals(toast()));

		fix(-12.0, -77.0);
		// While the server is unreachable, both refresh and post fail with their own toasts, and
		// the post button becomes clickable again.
		unreachable(() -> {
			pull(pullView, false);
			waitFor(() -> "联网失败获取失败,请稍候重试".equals(toast()));
			((TextView) page.findViewById(R.id.ed_comment_replis)).setText("lost");
			page.findViewById(R.id.tv_comment_replis).performClick();
			waitFor(() -> "发布失败".equals(toast()));
			assertTrue(page.findViewById(R.id.tv_comment_replis).isClickable());
		});
		waitFor(() -> pullView.getScrollY() == 0);
		offline();
		// Offline, a refresh reports no network.
		pull(pullView, false);
		assertEquals("当前状态没有网络", toast());
		assertEquals(0, pullView.getScrollY()); // the header closes and can be pulled again
	}
}
