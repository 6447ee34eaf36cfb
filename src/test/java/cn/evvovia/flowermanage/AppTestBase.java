package cn.evvovia.flowermanage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.evvovia.flowermanage.tools.Const;
import plantsserver.PlantsServer;

/**
 * Runs each test as the app runs on a phone: the plants server stand-in on loopback (the update
 * check sees a newer version 2.0), external storage mounted and a device id, the host's part.
 * Graphics are NATIVE (robolectric.properties), so pictures are decoded for real.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String DEVICE_ID = "860000000000001";
	protected static PlantsServer server;
	protected Application app;

	@Before
	public void host() throws IOException {
		app = RuntimeEnvironment.getApplication();
		if (server == null) {
			server = PlantsServer.start(URI.create(Const.BUES_URL).getPort(), "2.0");
			// As a phone's runtime does before any app thread runs, the first picture is decoded on
			// the main thread: Robolectric's native graphics sets up its JNI class references then,
			// and aborts the JVM when that first happens on several decoding threads at once.
			File file = new File(app.getCacheDir(), "host.png");
			Files.write(file.toPath(), picture());
			BitmapFactory.decodeFile(file.getPath());
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
	}

	/** The server's 96x64 picture of a flower (PNG). */
	protected static byte[] picture() throws IOException {
		try (InputStream in = new URL(Const.BUES_URL + "img/topic1.png").openStream()) {
			return in.readAllBytes();
		}
	}

	/** Idles the main looper while background requests answer, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean();) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The next activity the app started, or null. */
	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Asks the server stand-in directly, to check what the app sent it. */
	protected static JSONObject api(String query) throws Exception {
		try (InputStream in = new URL(Const.BUES_URL + "api.php?p=" + query).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	protected void fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	protected void offline() {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/** Runs the steps while the server can't be reached: every connection goes to a dead proxy. */
	protected static void unreachable(Runnable steps) {
		proxied(uri -> List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1))), steps);
	}

	/** Runs the steps with every request answered by body, as a server in trouble answers. */
	protected static void answered(String body, Runnable steps) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		s.start();
		try {
			proxied(uri -> List.of(new Proxy(Proxy.Type.HTTP, s.getAddress())), steps);
		} finally {
			s.stop(0);
		}
	}

	/** Runs the steps with every connection's way to the server chosen by select. */
	protected static void proxied(Function<URI, List<Proxy>> select, Runnable steps) {
		ProxySelector was = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return select.apply(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		try {
			steps.run();
		} finally {
			ProxySelector.setDefault(was);
		}
	}
}
