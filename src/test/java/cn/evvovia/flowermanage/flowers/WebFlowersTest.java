/*
 * Checks the news page screen: the web view URL, the two newest comments, posting with the
 * location fix, the link to all comments, sharing to four targets, and the failure messages.
 * newsPage builds the intent a list row sends from the server's news list, so the screen gets real
 * url, id, title and image extras. comments reads one page of a news item's comments to compare
 * with the screen.
 */
package cn.evvovia.flowermanage.flowers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.evvovia.flowermanage.R;

public class WebFlowersTest extends NewsTestBase {
	/**
	 * Used both as the list position newsPage reads and as the news id comments are posted to; the
	 * checks rely on that item having news_id 3.
	 */
	private static final int NEWS = 3;

	/** The intent a row of the news list sends. */
	private Intent newsPage(int id) throws Exception {
		// limit 1 with page=id selects the id-th newest item, not the item whose news_id is id.
		JSONObject n = api("plants.news.getRecentNews&limit=1&page=" + id).getJSONObject("msg").getJSONArray("news").getJSONObject(0);
		return new Intent(app, WebFlowers.class).putExtra("url", n.getString("url")).putExtra("news_id", n.getInt("news_id"))
				.putExtra("title", n.getString("title")).putExtra("image_url", n.getString("image_url"));
	}

	private static JSONObject comments(int news, int limit) throws Exception {
		return api("plants.news.getNewsComment&news_id=" + news + "&limit=" + limit + "&page=1").getJSONObject("msg");
	}

	@Test
	public void showsPageTwoNewestCommentsAndPostsWithTheFix() throws Exception {
		int user = signIn();
		String a = "older " + System.nanoTime(), b = "newer " + System.nanoTime(), mine = "mine " + System.nanoTime();
		// Spaces become '+' so the text survives as a URL query value.
		api("plants.news.addNewsComment&news_id=" + NEWS + "&user_id=" + user + "&content=" + a.replace(' ', '+'));
		api("plants.news.addNewsComment&news_id=" + NEWS + "&user_id=" + user + "&content=" + b.replace(' ', '+'));
		int total = comments(NEWS, 1).getInt("total_count");
		fix(30.5, 114.3);
		Intent intent = newsPage(NEWS);
		WebFlowers page = open(WebFlowers.class, intent);
		assertEquals(intent.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		ListView list = page.findViewById(R.id.listView_news_replis);
		// The page shows only the two newest comments, newest first.
		waitFor(() -> list.getCount() == 2);
		assertEquals(b, row(list, 0, R.id.tv_news_replis_content));
		assertEquals(a, row(list, 1, R.id.tv_news_replis_content));
		TextView count = (TextView) ((ViewGroup) page.findViewById(R.id.actionbar_total)).getChildAt(0);
		// The count label is the server's total followed by 跟帖, and tapping it opens the full list
		// for this news id.
		assertEquals(total + "跟帖", count.getText().toString());

		((TextView) page.findViewById(R.id.ed_replis)).setText(mine);
		page.findViewById(R.id.tv_replis).performClick();
		// The new comment goes to the top while the list stays at two rows.
		waitFor(() -> row(list, 0, R.id.tv_news_replis_content).equals(mine));
		assertEquals(2, list.getCount());
		JSONObject sent = comments(NEWS, 1).getJSONArray("comments").getJSONObject(0);
		assertEquals(mine, sent.getString("content"));
		// The address is the fix written with two decimals: 30.5 and 114.3 give 北纬30.50,东经114.30.
		assertEquals("北纬30.50,东经114.30", sent.getString("address"));

		count.performClick();
		Intent all = nextStarted();
		assertEquals(NewsCommentActivity.class.getName(), all.getComponent().getClassName());
		assertEquals(NEWS, all.getIntExtra("news_id", 0));
	}

	@Test
	public void shareTargetsFailWithoutTheirClientAndCompleteWithIt() throws Exception {
		WebFlowers page = open(WebFlowers.class, newsPage(NEWS));
		// Arrays are indexed by target: targets 0 and 1 both go to com.tencent.mm and differ only
		// in scene, while 2 and 3 each go to their own package.
		String[] errors = { "微信客户端未安装", "微信客户端未安装", "QQ客户端未安装", "微博客户端未安装" };
		String[] clients = { "com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo" };
		// Round 0 runs with no client installed, so every target fails; the packages are installed
		// at the end of each round, so round 1 succeeds.
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < 4; i++) {
				ShadowToast.reset();
				((ViewGroup) page.findViewById(R.id.actionbar_actions)).getChildAt(0).performClick();
				PopupWindow popup = shadowOf(app).getLatestPopupWindow();
				GridView targets = popup.getContentView().findViewById(R.id.poplayout_gv);
				targets.performItemClick(null, i, i);
				String done = round == 0 ? "分享失败" + errors[i] : "分享成功";
				waitFor(() -> ShadowToast.showedToast(done));
				// The popup closes however the share ends.
				assertFalse(popup.isShowing());
				if (round == 1) {
					Intent sent = nextStarted();
					assertEquals(clients[i], sent.getPackage());
					// The shared text ends with the page URL, and the two com.tencent.mm targets
					// must carry the session and timeline scenes.
					assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(page.getIntent().getStringExtra("url")));
					if (i < 2) {
						assertEquals(i == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline,
								sent.getIntExtra("scene", -1));
					}
				}
			}
			for (String client : clients) {
				PackageInfo p = new PackageInfo();
				p.packageName = client;
				shadowOf(app.getPackageManager()).installPackage(p);
			}
		}
	}

	@Test
	public void commentRefusalsFailuresAndOfflineAreReported() throws Exception {
		signIn();
		// news_id 0 matches no news, so loading comments fails.
		WebFlowers page = open(WebFlowers.class, newsPage(NEWS).putExtra("news_id", 0));
		waitFor(() -> "获取数据失败,请稍后重试".equals(toast()));
		page.findViewById(R.id.tv_replis).performClick();
		assertEquals("你还没有添加评论", toast());

		fix(-33.9, 18.4);
		Intent intent = newsPage(NEWS);
		// While the server is unreachable, loading and posting both fail, and the post button is
		// enabled again.
		unreachable(() -> {
			WebFlowers failing = open(WebFlowers.class, intent);
			waitFor(() -> "联网失败获取失败,请稍候重试".equals(toast()));
			((TextView) failing.findViewById(R.id.ed_replis)).setText("lost");
			failing.findViewById(R.id.tv_replis).performClick();
			waitFor(() -> "发布失败".equals(toast()));
			assertTrue(failing.findViewById(R.id.tv_replis).isClickable());
		});
		offline();
		// Offline, opening the page reports no network right away.
		open(WebFlowers.class, newsPage(NEWS));
		waitFor(() -> "当前状态没有网络".equals(toast()));
	}
}
