/*
 * Starts the app from the splash screen as a fresh install and checks device registration with the
 * server, the copying of the plant database and the move to login. The first test holds every
 * proxied HTTP request on a latch until the download and update services that the splash started
 * have been created, which reproduces the order seen on a phone. The second shows that a refused
 * device id still leads to login, with no user id stored.
 */
package cn.evvovia.flowermanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import java.io.File;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.evvovia.flowermanage.service.DownLoadService;
import cn.evvovia.flowermanage.service.VersionsUpDateService;
import cn.evvovia.flowermanage.tools.AssetsDatabaseManager;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;

public class SplashActivityTest extends AppTestBase {

	/** A first start in a phone's order: the services the splash asked for start before the server answers. */
	@Test
	public void firstStartRegistersDeviceCopiesDatabaseAndOpensLogin() throws Exception {
		// Opening and then closing the manager's database, then deleting its file, leaves neither
		// an open handle nor a copy, so the splash must copy the database again.
		AssetsDatabaseManager.initManager(app); // a new install: no plant database open or on the device
		AssetsDatabaseManager.getManager().getDatabase("plantdb_zh.db").close();
		new File(FiresSharedPreferences.dbPath, "plantdb_zh.db").delete();
		// Released once both services exist; until then each request waits on it for at most 10
		// seconds.
		CountDownLatch servicesUp = new CountDownLatch(1);
		try {
			// The selector runs for every request the app makes, so blocking inside it delays each
			// server answer; returning NO_PROXY then lets the request go direct.
			proxied(uri -> {
				try {
					servicesUp.await(10, TimeUnit.SECONDS); // the server's answers wait for the services
				} catch (InterruptedException e) {
				}
				return List.of(Proxy.NO_PROXY);
			}, () -> {
				open(SplashActivity.class);
				// The splash must start the download service first and the update service second.
				Intent download = shadowOf(app).getNextStartedService(), update = shadowOf(app).getNextStartedService();
				assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
				assertEquals(VersionsUpDateService.class.getName(), update.getComponent().getClassName());
				// Robolectric records started services but does not create them, so each one is
				// created by hand from its intent.
				Robolectric.buildService(DownLoadService.class, download).create();
				Robolectric.buildService(VersionsUpDateService.class, update).create();
				shadowOf(Looper.getMainLooper()).idle();
			});
		} finally {
			// Counted down in finally so that blocked requests are released even if an assertion
			// above fails.
			servicesUp.countDown();
		}
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		// A positive stored id that equals the server's id for DEVICE_ID shows the splash
		// registered this device.
		int userId = FiresSharedPreferences.getUserId(app);
		assertTrue(userId > 0);
		assertEquals(api("plants.user.getUserId&device_id=" + DEVICE_ID).getJSONObject("msg").getInt("user_id"), userId);

		// Skipping login leads to the main screen, where the encyclopedia tab must list all 18
		// plants from the copied database.
		open(LoginActivity.class).findViewById(R.id.tv_btn_jump).performClick();
		waitFor(() -> (next[0] = nextStarted()) != null);
		MainActivity main = open(MainActivity.class, next[0]);
		main.findViewById(R.id.tab_bt_1).performClick();
		ListView[] plants = new ListView[1];
		waitFor(() -> (plants[0] = main.findViewById(R.id.country_lvcountry)) != null && plants[0].getAdapter() != null);
		assertEquals(18, plants[0].getAdapter().getCount());
	}

	@Test
	public void startGoesOnWhenTheServerRefusesTheDevice() throws Exception {
		// The server refuses an empty device id, yet the start must still reach login.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("");
		open(SplashActivity.class);
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(0, FiresSharedPreferences.getUserId(app));
	}
}
