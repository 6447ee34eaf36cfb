/*
 * Tests MyUserNameActivity, which renames the stored user. A real server user is renamed, and both
 * the preference and the server must change. An empty name is rejected locally, and user id 0 is
 * refused by the server.
 */
package cn.evvovia.flowermanage.myflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import cn.evvovia.flowermanage.AppTestBase;
import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;

public class MyUserNameActivityTest extends AppTestBase {

	private Activity screen(int userId, String name) {
		FiresSharedPreferences.setUserId(app, userId);
		FiresSharedPreferences.setUserName(app, name);
		return open(MyUserNameActivity.class);
	}

	private static void submit(Activity a, String name) {
		((TextView) a.findViewById(R.id.edit_new_name)).setText(name);
		a.findViewById(R.id.tv_submit).performClick();
	}

	@Test
	public void changeNicknameOnServer() throws Exception {
		// A unique device id gives a new user, whose name the server assigns.
		String device = "nick" + System.nanoTime();
		JSONObject me = api("plants.user.getUserId&device_id=" + device).getJSONObject("msg");
		Activity a = screen(me.getInt("user_id"), me.getString("user_name"));
		assertEquals(me.getString("user_name"), ((TextView) a.findViewById(R.id.edit_old_name)).getText().toString());
		// The modulo keeps at most five digits, so the name stays short.
		String name = "玫瑰" + (System.nanoTime() % 100000);
		submit(a, name);
		waitFor(a::isFinishing);
		assertEquals(name, FiresSharedPreferences.getUserName(app));
		// Asking again with the same device returns the same user, now with the new name.
		assertEquals(name, api("plants.user.getUserId&device_id=" + device).getJSONObject("msg").getString("user_name"));
	}

	@Test
	public void emptyNameIsNotSentAndRefusalIsShown() {
		// User id 0 makes the server refuse the rename, so the old name stays stored.
		Activity a = screen(0, "old");
		submit(a, "  ");
		assertEquals("还没有修改昵称", toast());
		submit(a, "新名字");
		waitFor(() -> "修改昵称失败,请稍后重试".equals(toast()));
		assertFalse(a.isFinishing());
		assertEquals("old", FiresSharedPreferences.getUserName(app));
	}
}
