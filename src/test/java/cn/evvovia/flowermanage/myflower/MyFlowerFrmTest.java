/*
 * Tests the my-garden tab of MainActivity. Its rows open their screens. The login or logout button
 * and the rename row depend on the stored user state. The show-image switch writes its preference
 * inverted, and the clear switch deletes both image caches, then disables itself for about three
 * seconds.
 */
package cn.evvovia.flowermanage.myflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.evvovia.flowermanage.AppTestBase;
import cn.evvovia.flowermanage.LoginActivity;
import cn.evvovia.flowermanage.MainActivity;
import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;

public class MyFlowerFrmTest extends AppTestBase {

	private MainActivity myGarden() {
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.tab_bt_4).performClick();
		// Idling lets the tab's content attach before its views are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private String opens(MainActivity main, int row) {
		main.findViewById(row).performClick();
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void rowsOpenTheirScreensAndLogInGoesToTheLoginScreen() {
		MainActivity main = myGarden();
		main.findViewById(R.id.setting_my_user_name).performClick();
		// Without a login, the rename row is refused with a toast.
		assertEquals("你还没有登录不能修改用户名", toast());
		assertEquals(MyPublishActivity.class.getName(), opens(main, R.id.setting_mypublish));
		assertEquals(ShareSetActivity.class.getName(), opens(main, R.id.setting_shareset));
		assertEquals(AboutUsActivity.class.getName(), opens(main, R.id.setting_aboutus));
		Button login = main.findViewById(R.id.setting_exit);
		assertEquals("登录", login.getText().toString());
		login.performClick();
		// The one-element array lets the lambda keep the intent. waitFor is needed because the
		// login screen starts later.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("first", next[0].getStringExtra("type"));
		assertTrue(main.isFinishing());
		assertTrue(FiresSharedPreferences.getIsFirstIn(app));
	}

	@Test
	public void loggedInUserRenamesAndLogsOutAfterConfirming() {
		// User state 2 is what makes the button read as logout here.
		FiresSharedPreferences.setUserStates(app, 2);
		FiresSharedPreferences.setUserName(app, "园友");
		MainActivity main = myGarden();
		Button logout = main.findViewById(R.id.setting_exit);
		assertEquals("退出登录", logout.getText().toString());
		main.findViewById(R.id.setting_my_user_name).performClick();
		Intent rename = nextStarted();
		assertEquals(MyUserNameActivity.class.getName(), rename.getComponent().getClassName());
		assertEquals(0, rename.getIntExtra("flag", -1));
		logout.performClick();
		// Logging out asks for confirmation first. The state is cleared only after the positive
		// button.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(main::isFinishing);
		assertEquals(0, FiresSharedPreferences.getUserStates(app));
		assertNull(FiresSharedPreferences.getUserName(app));
		assertFalse(FiresSharedPreferences.getIsFirstIn(app));
	}

	@Test
	public void switchesSetTheImagePolicyAndClearTheCaches() throws Exception {
		MainActivity main = myGarden();
		CheckBox showImg = main.findViewById(R.id.setting_showimg);
		// The switch is inverted: checked stores false for getShowImage, unchecked stores true.
		showImg.setChecked(true);
		assertFalse(FiresSharedPreferences.getShowImage(app));
		showImg.setChecked(false);
		assertTrue(FiresSharedPreferences.getShowImage(app));

		File cached = new File(app.getCacheDir(), "xBitmapCache/picture");
		File files = new File(FiresSharedPreferences.root, "cn.evvovia.flowermanage/files");
		cached.getParentFile().mkdirs();
		files.mkdirs();
		assertTrue(cached.createNewFile() && new File(files, "icon.jpg").createNewFile());
		CheckBox clear = main.findViewById(R.id.setting_clearimg);
		// Unchecking starts the clearing. Both the xBitmapCache file and the files directory must
		// be gone.
		clear.setChecked(false);
		assertEquals("清理完毕", toast());
		assertFalse(cached.exists() || files.exists());
		assertFalse(clear.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After three seconds the switch is checked and enabled again.
		assertTrue(clear.isChecked() && clear.isEnabled());
		files.mkdirs();
		clear.setChecked(false);
		// With only an empty directory left, the clear reports that there is nothing to clean.
		assertEquals("无需清理", toast());
	}
}
