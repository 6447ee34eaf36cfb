/*
 * Opens a plant's card from the encyclopedia list and checks the fields, rating icons and colour
 * swatches it shows, then checks that back returns to the list. icons sums up a row of image views
 * as "drawn/shown", so one string covers both the rating and whether its slots are visible. The
 * second test edits the stored info text of one plant row, checks the card and restores the text
 * in finally.
 */
package cn.evvovia.flowermanage.botany;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import cn.evvovia.flowermanage.AppTestBase;
import cn.evvovia.flowermanage.MainActivity;
import cn.evvovia.flowermanage.R;

public class BotanyItemTest extends AppTestBase {

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** How many leading children of the row show an icon, and how many are visible. */
	private static String icons(MainActivity main, int id) {
		LinearLayout row = main.findViewById(id);
		// drawn counts image views holding a drawable and shown counts visible image views; a
		// water row of 3/5 means five visible slots, three of them filled.
		int drawn = 0, shown = 0;
		for (int i = 0; i < row.getChildCount(); i++) {
			View v = row.getChildAt(i);
			drawn += v instanceof ImageView && ((ImageView) v).getDrawable() != null ? 1 : 0;
			shown += v instanceof ImageView && v.getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return drawn + "/" + shown;
	}

	/** The encyclopedia with the card of its first row (鸡爪槭) open. */
	private static MainActivity openFirstCard() {
		MainActivity main = BotanyFraTest.openEncyclopedia();
		ListView lv = BotanyFraTest.list(main);
		// Waits for the list to lay out child views, since performItemClick is given the row's
		// view.
		waitFor(() -> lv.getChildCount() > 0);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// The card is present once its full-name view can be found.
		waitFor(() -> main.findViewById(R.id.plants_fullname) != null);
		return main;
	}

	@Test
	public void rowOpensPlantCardAndBackReturnsToList() {
		MainActivity main = openFirstCard();

		assertEquals("植物百科卡", text(main, R.id.actionbar_title));
		// The card screen has no action-bar buttons.
		assertEquals(0, main.actionBar.getActionCount());
		assertEquals("Acer palmatum Thunb.", text(main, R.id.plants_fullname));
		assertEquals("鸡爪槭", text(main, R.id.plants_commont_name));
		assertEquals("无患子科 槭属", text(main, R.id.genus_name));
		assertEquals("palmatum 鸡爪槭", text(main, R.id.species_name));
		assertEquals("春季或秋季带土球栽植。", text(main, R.id.planting));
		assertEquals("落叶后剪去交叉枝、徒长枝，保持自然树形。", text(main, R.id.pruning));
		assertEquals("多年生", text(main, R.id.plant_ptt));
		assertEquals("乔木", text(main, R.id.plant_pt));
		assertEquals("圆形 散开", text(main, R.id.plant_shape));
		assertEquals("300~800cm", text(main, R.id.spread_max_min));
		assertEquals("8~5", text(main, R.id.hardiness_zone_max_min));
		// Each rating row has five slots, filled up to the stored value.
		assertEquals("3/5 3/5 2/5", icons(main, R.id.water) + " " + icons(main, R.id.sun) + " " + icons(main, R.id.fertilizer));
		// Colour rows hold image views with no drawable; the colour is each view's background, red
		// for the first bloom swatch here.
		assertEquals("0/2 0/3", icons(main, R.id.plant_bloom_color) + " " + icons(main, R.id.plant_leaf_color));
		LinearLayout bloom = main.findViewById(R.id.plant_bloom_color);
		assertEquals(main.getResources().getColor(R.color.red),
				((GradientDrawable) bloom.getChildAt(0).getBackground()).getColor().getDefaultColor());
		LinearLayout temperature = main.findViewById(R.id.temperature);
		// Temperature min and max are children 1 and 3 of their row.
		assertEquals("15~25", ((TextView) temperature.getChildAt(1)).getText() + "~" + ((TextView) temperature.getChildAt(3)).getText());

		// Back closes the card, the list returns with every plant, and the title goes back to the
		// list's.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, main.findViewById(R.id.plants_fullname));
		waitFor(() -> BotanyFraTest.list(main) != null && BotanyFraTest.list(main).getAdapter() != null);
		assertEquals(BotanyFraTest.ALL, BotanyFraTest.rows(main));
		assertEquals("植物百科", text(main, R.id.actionbar_title));
	}

	@Test
	public void emptySunAndFertilizerShowNoIcons() {
		SQLiteDatabase db = BotanyFraTest.plantDb();
		// The template swaps one sun value and one fertilizer value inside the info JSON text of
		// row 14; replace needs the exact text, spacing included, or it changes nothing. The
		// assertions rely on row 14 being the plant the first card opens.
		String set = "UPDATE Plants SET info = replace(replace(info, '\"sun\": \"%s\"', '\"sun\": \"%s\"'),"
				+ " '\"fertilizer\": \"%s\"', '\"fertilizer\": \"%s\"') WHERE id = 14";
		// Sun "3" and fertilizer "2" become empty; the same template with the values reversed puts
		// them back.
		db.execSQL(String.format(set, "3", "", "2", ""));
		try {
			MainActivity main = openFirstCard();
			// Empty values draw no icons but all five slots stay visible, and the card's other
			// fields still show.
			assertEquals("3/5 0/5 0/5", icons(main, R.id.water) + " " + icons(main, R.id.sun) + " " + icons(main, R.id.fertilizer));
			assertEquals("落叶后剪去交叉枝、徒长枝，保持自然树形。", text(main, R.id.pruning));
		} finally {
			db.execSQL(String.format(set, "", "3", "", "2"));
			db.close();
		}
	}
}
