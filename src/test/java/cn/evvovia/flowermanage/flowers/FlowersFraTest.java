/*
 * Checks the news tab: the first load, paging by pull-up, refresh by pull-down, and how refusals,
 * failures and being offline are shown. newsTab opens the main screen on tab 3 and returns the
 * fragment, so a test can change its page size. Expected counts come from the server's own
 * total_count.
 */
package cn.evvovia.flowermanage.flowers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.obnofen.swipelist.widget.PullToRefreshView;

import cn.evvovia.flowermanage.MainActivity;
import cn.evvovia.flowermanage.R;

public class FlowersFraTest extends NewsTestBase {
	private MainActivity main;

	private FlowersFra newsTab() {
		main = open(MainActivity.class);
		main.findViewById(R.id.tab_bt_3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment is the one now in content_container, so a limit set on it applies to its
		// next request.
		return (FlowersFra) main.getSupportFragmentManager().findFragmentById(R.id.content_container);
	}

	@Test
	public void pullDownLoadsNewsAndARowOpensThePageAndCountsTheView() throws Exception {
		newsTab();
		ListView list = main.findViewById(R.id.listview);
		waitFor(() -> list.getCount() > 0);
		JSONObject news = api("plants.news.getRecentNews&limit=1&page=1").getJSONObject("msg");
		JSONObject first = news.getJSONArray("news").getJSONObject(0);
		// The first page holds at most 20 items, fewer when the server has fewer.
		assertEquals(Math.min(news.getInt("total_count"), 20), list.getCount());
		assertEquals(first.getString("title"), row(list, 0, R.id.tv_news_title));
		// Opening a row starts the web page with the row's URL and must raise that item's view
		// count on the server by exactly one.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent page = nextStarted();
		assertEquals(WebFlowers.class.getName(), page.getComponent().getClassName());
		assertEquals(first.getString("url"), page.getStringExtra("url"));
		int views = first.getInt("view_count");
		// The count rises asynchronously, so the server is polled; checked exceptions are wrapped
		// because the condition cannot throw them.
		waitFor(() -> {
			try {
				return api("plants.news.getRecentNews&limit=1&page=1").getJSONObject("msg").getJSONArray("news").getJSONObject(0).getInt("view_count") == views + 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void pullUpPagesUntilNoMoreAndOfflineShowsTheCache() throws Exception {
		FlowersFra fra = newsTab();
		fra.limit = 5; // pages of 5, so the seeded news span several
		ListView list = main.findViewById(R.id.listview);
		PullToRefreshView pullView = main.findViewById(R.id.main_pull_refresh_view);
		waitFor(() -> list.getCount() == 5);
		int total = api("plants.news.getRecentNews&limit=1&page=1").getJSONObject("msg").getInt("total_count");
		// Each pull-up appends up to 5 rows, so with 12 items the list grows 5, 10, 12; a scroll
		// of 0 afterwards shows the footer closed again.
		while (list.getCount() < total) {
			int expected = Math.min(list.getCount() + 5, total);
			pull(pullView, true);
			waitFor(() -> list.getCount() == expected);
			assertEquals(0, pullView.getScrollY());
		}
		// Once everything is loaded, another pull-up only reports that there is no more data.
		pull(pullView, true);
		assertEquals("没有更多数据了！", toast());
		// Pull-down replaces the list with the first page of 5.
		pull(pullView, false);
		waitFor(() -> list.getCount() == 5);
		fra.limit = 4; // a URL of its own, not answered from the 10 s GET cache
		// The server answers ret 1, which the tab reports as a network error.
		answered("{\"ret\":1}", () -> {
			pull(pullView, false);
			waitFor(() -> "访问网络出错，请稍后重试".equals(toast()));
		});
		list.performItemClick(list.getChildAt(0), 0, 0); // the refused refresh kept the rows
		assertEquals(WebFlowers.class.getName(), nextStarted().getComponent().getClassName());
		// Offline, a pull shows the no-network toast and the five cached rows stay.
		offline();
		pull(pullView, false);
		assertEquals("当前没有网络，请确认网络已连接", toast());
		assertEquals(5, list.getCount());
	}

	@Test
	public void failedRefreshIsReportedAndOfflineWithoutCacheStaysEmpty() {
		// While the server is unreachable the first load fails and is reported by toast.
		unreachable(() -> {
			newsTab().limit = 3; // a URL of its own, not answered from the 10 s GET cache
			waitFor(() -> ShadowToast.showedToast("访问出现问题，请稍后重试"));
		});
		PullToRefreshView pullView = main.findViewById(R.id.main_pull_refresh_view);
		// Waits for the header to close before pulling again.
		waitFor(() -> pullView.getScrollY() == 0);
		offline();
		// Offline with nothing cached, repeated pulls leave the list empty.
		pull(pullView, false); // nothing cached yet
		pull(pullView, false);
		assertEquals(0, ((ListView) main.findViewById(R.id.listview)).getCount());
	}
}
