/*
 * Tests the topic detail screen, TopicInfoActivity, on topics and replies made through the server
 * API. It covers showing replies and counts, one vote per user, replies stamped with the device
 * location, and the toasts for a missing topic, an empty reply, an unreachable server and being
 * offline. openTopic starts the screen with only a topic_id extra, as a list row's click does.
 */
package cn.evvovia.flowermanage.gardenplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;

import cn.evvovia.flowermanage.R;

public class TopicInfoActivityTest extends TopicTestBase {

	private TopicInfoActivity openTopic(String id) {
		return open(TopicInfoActivity.class, new Intent(app, TopicInfoActivity.class).putExtra("topic_id", id));
	}

	private static void reply(TopicInfoActivity a, String text) {
		a.<EditText>findViewById(R.id.ed_reply_content).setText(text);
		a.findViewById(R.id.tv_btn_reply).performClick();
	}

	@Test
	public void topicShowsRepliesTakesOneVoteAndRepliesFromTheFix() throws Exception {
		int me = signIn();
		// The second topic receives this user's down vote before it is opened, to check that an
		// earlier vote locks both buttons.
		String id = post(user(), "t4 帖子 " + System.nanoTime()), voted = post(user(), "t4 已踩 " + System.nanoTime());
		api("plants.reply.addReply&topic_id=" + id + "&user_id=" + user() + "&content=t4-first-reply");
		// type=0 is a down vote. With the same call, types 1, 1 and 0 give two up and one down in
		// MyPublishActivityTest.
		api("plants.topic.setUpOrDown&type=0&topic_id=" + voted + "&user_id=" + me);
		TopicInfoActivity a = openTopic(id);
		ListView list = a.findViewById(R.id.topic_info_listView);
		waitFor(() -> texts(list).contains("t4-first-reply") && texts(list).contains("0顶"));
		a.findViewById(R.id.lay_topic_info_up_count).performClick();
		assertEquals("已赞", a.<TextView>findViewById(R.id.tv_topic_info_up_count).getText().toString());
		// After one up vote the label changes and the down button stops taking clicks.
		assertFalse(a.findViewById(R.id.lay_topic_info_down_count).isClickable());
		waitFor(() -> topic(id).optInt("up_count") == 1);

		// The reply's address is built from this location: 31.23 and 121.47 become the latitude
		// and longitude text asserted below.
		fix(31.23, 121.47);
		reply(a, "t4 回复 " + id);
		waitFor(() -> texts(list).contains("t4 回复 " + id));
		// the topic's row, built anew after the reply, keeps the vote
		assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.lay_topic_info_up_count).isClickable());
		JSONArray replies = topic(id).getJSONArray("replies");
		// The last reply in the server's list is the newest one.
		assertEquals("北纬31.23,东经121.47", replies.getJSONObject(replies.length() - 1).getString("address"));

		TopicInfoActivity b = openTopic(voted);
		waitFor(() -> texts(b.findViewById(R.id.topic_info_listView)).contains("1踩"));
		assertFalse(b.findViewById(R.id.lay_topic_info_up_count).isClickable());
		assertFalse(b.findViewById(R.id.lay_topic_info_down_count).isClickable());
	}

	@Test
	public void missingTopicEmptyReplyAndUnreachableServerAreReported() throws Exception {
		// An id that has no topic makes the server report an error toast.
		openTopic("999999");
		waitFor(() -> "访问出错,请稍候重试".equals(toast()));
		signIn();
		String id = post(user(), "t4 规则 " + System.nanoTime());
		TopicInfoActivity a = openTopic(id);
		waitFor(() -> texts(a.findViewById(R.id.topic_info_listView)).contains("t4 规则"));
		// A whitespace-only reply is refused locally.
		reply(a, " ");
		assertEquals("你还没有填写评论", toast());
		unreachable(() -> {
			reply(a, "t4 断网回复");
			waitFor(() -> "---------------------".equals(toast()));
			// After the failed send, the reply button must be clickable again.
			assertEquals(true, a.findViewById(R.id.tv_btn_reply).isClickable());
			openTopic("999998");
			waitFor(() -> "访问出错了,请稍候重试".equals(toast()));
		});
		// None of the attempts reached the server, so the topic still has no replies.
		assertEquals(0, topic(id).getJSONArray("replies").length());
		offline();
		openTopic("999997"); // not in the cache
		assertEquals("当前状态没有网络", toast());
	}
}
