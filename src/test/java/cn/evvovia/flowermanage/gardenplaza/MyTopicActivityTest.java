/*
 * Exercises MyTopicActivity, the publishing screen. It covers choosing a picture from the camera
 * or album popup, the hint dialogs, publishing with the location hidden and checking what the
 * server stored, and the failure toasts when not signed in, unreachable or offline. choose()
 * writes a real picture file and hands it back as the activity result, so the screen handles it as
 * though a device had supplied it.
 */
package cn.evvovia.flowermanage.gardenplaza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.evvovia.flowermanage.R;

public class MyTopicActivityTest extends TopicTestBase {

	/** Picks a photo through the app's camera/album popup; the result is a real 96x64 picture file. */
	private Intent choose(MyTopicActivity a, int button) throws Exception {
		a.findViewById(R.id.img_my_topic_icon).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		// The camera intent names, in EXTRA_OUTPUT, the file to write, and its result carries no
		// data. The album intent names none, so the picture goes to album.png in the cache and its
		// Uri is returned as the result data.
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File f = out != null ? new File(out.getPath()) : new File(app.getCacheDir(), "album.png");
		// mkdirs creates the target's directory, which may not exist yet.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), picture());
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, out != null ? null : new Intent().setData(Uri.fromFile(f)));
		// The launched intent is returned so callers can check which action the button asked for.
		return asked;
	}

	@Test
	public void publishSendsTheCameraPhotoAndTextWithTheLocationHidden() throws Exception {
		int me = signIn();
		fix(22.54, 114.06);
		MyTopicActivity a = open(MyTopicActivity.class);
		View publish = ((ViewGroup) a.findViewById(R.id.actionbar_actions)).getChildAt(0);
		publish.performClick();
		// Publishing with no picture yet shows this hint dialog instead of sending.
		assertEquals("上传一张你的植物吧", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		Dialog first = ShadowDialog.getLatestDialog();
		publish.performClick(); // a second hint before the first's two seconds are up
		// Even after a second click, the first hint must close by itself.
		waitFor(() -> !first.isShowing());
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, choose(a, R.id.btn_take_photo).getAction());
		String text = "t4 发表 " + System.nanoTime();
		a.<EditText>findViewById(R.id.ed_my_topic).setText(text);
		// Checking location_check hides the location, so the server stores the unknown-place
		// address asserted below.
		a.<CheckBox>findViewById(R.id.location_check).setChecked(true);
		publish.performClick();
		waitFor(a::isFinishing);
		// The newest topic of this fresh user comes first, which is the one just published.
		JSONObject t = api("plants.topic.findTopicByUserId&user_id=" + me).getJSONObject("msg").getJSONArray("topics").getJSONObject(0);
		assertEquals(text, t.getString("content"));
		assertEquals("未知位置", t.getString("address"));
		byte[] img;
		try (InputStream in = new URL(t.getJSONArray("image_urls").getString(0)).openStream()) {
			img = in.readAllBytes();
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// inJustDecodeBounds reads only the size, filling outWidth and outHeight without building
		// a bitmap.
		BitmapFactory.decodeByteArray(img, 0, img.length, o);
		// ffd8 is the JPEG start marker. Joining it with the size in one string reports all three
		// values in a single failure: the stored image must be a JPEG at the picture's 96x64 size.
		assertEquals("jpeg ffd8 96x64", String.format("jpeg %02x%02x %dx%d", img[0], img[1], o.outWidth, o.outHeight));
	}

	@Test
	public void albumPhotoThenRefusedFailedAndOfflinePublishing() throws Exception {
		// No signIn here, so the first publish is refused.
		MyTopicActivity a = open(MyTopicActivity.class);
		assertEquals(Intent.ACTION_PICK, choose(a, R.id.btn_pick_photo).getAction());
		assertEquals(96, ((BitmapDrawable) a.<ImageView>findViewById(R.id.img_my_topic_icon).getDrawable()).getBitmap().getWidth());
		View publish = ((ViewGroup) a.findViewById(R.id.actionbar_actions)).getChildAt(0);
		publish.performClick();
		waitFor(() -> "发布失败".equals(toast()));
		// The reset clears the earlier identical toast. Without it, the next waitFor would pass at
		// once.
		ShadowToast.reset();
		signIn();
		unreachable(() -> {
			publish.performClick();
			waitFor(() -> "发布失败".equals(toast()));
		});
		offline();
		publish.performClick();
		// Being offline is detected before sending, so the toast is there without waiting.
		assertEquals("当前网络不给力,请稍后重试", toast());
	}
}
