package cn.evvovia.flowermanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;

import cn.evvovia.flowermanage.myflower.MyUserNameActivity;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;

public class LoginActivityTest extends AppTestBase {

	@Before
	public void afterSplash() {
		FiresSharedPreferences.setIsFirstIn(app, false);
		FiresSharedPreferences.setTelephoneIMEI(app, DEVICE_ID);
	}

	private Intent click(int id) {
		Activity login = open(LoginActivity.class);
		login.findViewById(id).performClick();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertTrue(login.isFinishing());
		return next[0];
	}

	@Test
	public void qqFirstLoginStoresUserAndOpensNicknameScreen() {
		Intent next = click(R.id.lay_qq_login);
		assertEquals(MyUserNameActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("flag", 0));
		assertTrue(FiresSharedPreferences.getUserId(app) > 0);
		assertTrue(FiresSharedPreferences.getUserName(app) != null);
		assertTrue(FiresSharedPreferences.getSetUserName(app));
		assertEquals(1, FiresSharedPreferences.getUserStates(app));
	}

	@Test
	public void weiboLoginWithNameSetOpensMainAsServerUser() throws Exception {
		FiresSharedPreferences.setSetUserName(app, true);
		Intent next = click(R.id.lay_weibo_login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		String uid = FiresSharedPreferences.getWeiboToken(app).getUid();
		assertEquals(api("example.auth.getUserId&password=&phone=" + uid).getJSONObject("msg").getInt("user_id"),
				FiresSharedPreferences.getUserId(app));
	}

	@Test
	public void skipLoginOpensMain() {
		assertEquals(MainActivity.class.getName(), click(R.id.tv_btn_jump).getComponent().getClassName());
		assertEquals(0, FiresSharedPreferences.getUserId(app));
	}
}
