/*
 * Tests the two background services, DownLoadService and VersionsUpDateService. DownLoadService
 * fetches the database zip, saves it and broadcasts its finish. VersionsUpDateService offers an
 * update in a dialog and downloads it with a notification. Both stop themselves on failure. The
 * connectivity helper delivers network changes straight to the manifest receivers: on mobile data
 * the image preference goes off and the download pauses, and off it both resume.
 */
package cn.evvovia.flowermanage.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.evvovia.flowermanage.AppTestBase;
import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;

public class BackgroundServicesTest extends AppTestBase {

	private long finished() {
		// Counts the finish broadcasts, by action, among all the intents the app has broadcast.
		return shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.zlsd.downfinish".equals(i.getAction())).count();
	}

	private static AlertDialog shownDialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog still showing counts, so a dismissed earlier one reads as null.
		return d != null && d.isShowing() ? d : null;
	}

	private NotificationManager notifications() {
		return app.getSystemService(NotificationManager.class);
	}

	/** The system's connectivity change, on mobile data or on wifi, to the app's manifest receivers. */
	private void connectivity(boolean mobile) {
		// Both networks are set, with exactly one connected and made active. The receivers are
		// then called directly, so their effects are done when this returns.
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo m = ShadowNetworkInfo.newInstance(mobile ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, mobile);
		NetworkInfo w = ShadowNetworkInfo.newInstance(mobile ? DetailedState.DISCONNECTED : DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, !mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, m);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
		shadowOf(cm).setActiveNetworkInfo(mobile ? m : w);
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(change)) {
			r.onReceive(app, change);
		}
	}

	@Test
	public void downLoadServiceFetchesTheDatabaseZipAndBroadcastsTheFinish() throws Exception {
		DownLoadService service = Robolectric.buildService(DownLoadService.class).create().get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertEquals(1, finished());
		byte[] zip;
		try (InputStream in = new URL(Const.BUES_URL + "public/app/database/jhl.zip").openStream()) {
			zip = in.readAllBytes();
		}
		// The saved file must equal the served zip byte for byte.
		assertArrayEquals(zip, Files.readAllBytes(new File(FiresSharedPreferences.filePath).toPath()));
		assertTrue(FiresSharedPreferences.getDownZip(app));
		assertFalse(FiresSharedPreferences.getBackGround(app)); // a flag of its own
	}

	@Test
	public void updateIsOfferedAndTheUnsignedApkRefused() {
		VersionsUpDateService service = Robolectric.buildService(VersionsUpDateService.class).create().get();
		waitFor(() -> shownDialog() != null);
		assertEquals("项目有更新是否升级", shadowOf(shownDialog()).getMessage().toString());
		shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// runOneTask runs the work the positive button posted, which raises notification 1001.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("园丁园更新", shadowOf(notifications()).getNotification(1001).tickerText);
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertEquals(0, shadowOf(notifications()).size());
		// When the service stops, the notification is gone and no APK file is kept.
		assertFalse(new File(FiresSharedPreferences.dbPath, "FlowerManage.apk").exists());
	}

	@Test
	public void failedDownloadsStopTheServicesWhileOnline() {
		VersionsUpDateService update = Robolectric.buildService(VersionsUpDateService.class).create().get();
		waitFor(() -> shownDialog() != null);
		// Inside unreachable, both services fail their downloads and must still stop themselves.
		unreachable(() -> {
			shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(() -> shadowOf(update).isStoppedBySelf());
			DownLoadService download = Robolectric.buildService(DownLoadService.class).create().get();
			waitFor(() -> shadowOf(download).isStoppedBySelf());
		});
		assertEquals(0, shadowOf(notifications()).size());
		// No notification is left, and no finish broadcast was sent.
		assertEquals(0, finished());
	}

	@Test
	public void connectivityChangesPauseOnMobileAndResumeOffIt() {
		FiresSharedPreferences.setXianShi(app, false);
		DownLoadService download = Robolectric.buildService(DownLoadService.class).create().get();
		// Switching to mobile data turns the image preference off and keeps the download from
		// finishing.
		connectivity(true);
		VersionsUpDateService update = Robolectric.buildService(VersionsUpDateService.class).create().get();
		assertFalse(FiresSharedPreferences.getShowImage(app));
		waitFor(() -> shownDialog() != null);
		AlertDialog offer = shownDialog();
		// Declining the offer stops the update service.
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> shadowOf(update).isStoppedBySelf());
		assertEquals(0, finished());

		// Back on wifi, images come back, the download finishes and broadcasts, and a new offer
		// dialog appears.
		connectivity(false);
		assertTrue(FiresSharedPreferences.getShowImage(app));
		waitFor(() -> shadowOf(download).isStoppedBySelf());
		assertEquals(1, finished());
		waitFor(() -> shownDialog() != null && shownDialog() != offer);
	}
}
