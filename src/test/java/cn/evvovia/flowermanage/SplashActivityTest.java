package cn.evvovia.flowermanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;

import java.io.File;

import org.junit.Test;

import cn.evvovia.flowermanage.service.DownLoadService;
import cn.evvovia.flowermanage.service.VersionsUpDateService;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;

public class SplashActivityTest extends AppTestBase {

	@Test
	public void firstStartRegistersDeviceCopiesDatabaseAndOpensLogin() throws Exception {
		open(SplashActivity.class);
		assertEquals(DownLoadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(VersionsUpDateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		int userId = FiresSharedPreferences.getUserId(app);
		assertTrue(userId > 0);
		assertEquals(api("plants.user.getUserId&device_id=" + DEVICE_ID).getJSONObject("msg").getInt("user_id"), userId);
		assertTrue(new File(FiresSharedPreferences.dbPath, "plantdb_zh.db").length() > 0);
	}

	@Test
	public void startGoesOnWhenTheServerRefusesTheDevice() throws Exception {
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("");
		open(SplashActivity.class);
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(0, FiresSharedPreferences.getUserId(app));
	}
}
