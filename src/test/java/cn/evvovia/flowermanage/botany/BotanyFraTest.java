/*
 * Checks the plant encyclopedia tab: a list sorted and headed by letter, the side-bar jump, text
 * and pinyin search, and the filter page whose check boxes narrow the list. rows renders every
 * adapter row fresh and joins heading and name, so ALL spells out the expected order, with each
 * letter shown only on the first row of its group. plantDb opens the copied database for writing,
 * so a test can add a row and remove it in finally while the others keep seeing the 18 seeded
 * plants.
 */
package cn.evvovia.flowermanage.botany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.evvovia.flowermanage.AppTestBase;
import cn.evvovia.flowermanage.MainActivity;
import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.tools.AssetsDatabaseManager;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.widget.SideBar;

public class BotanyFraTest extends AppTestBase {
	/**
	 * Groups do not follow the Chinese names (吊兰 and 兰花 both fall under C), and letters with no
	 * plants, such as B and D, get no heading.
	 */
	static final String ALL = "A鸡爪槭 C蜡梅 吊兰 菊花 彩叶草 兰花 E绿萝 F蓝羊茅 G银杏 H向日葵 J茉莉 L薰衣草 O仙人掌 P牡丹 R月季 T郁金香 V三色堇 W紫藤";

	static MainActivity openEncyclopedia() {
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.tab_bt_1).performClick();
		// Waits for the adapter because the tab fills its list after the click returns.
		waitFor(() -> list(main) != null && list(main).getAdapter() != null);
		return main;
	}

	static ListView list(MainActivity main) {
		return main.findViewById(R.id.country_lvcountry);
	}

	/** The rows as the user reads them: the letter heading where one shows, then the name. */
	static String rows(MainActivity main) {
		ListView lv = list(main);
		ListAdapter a = lv.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			// Passing null as the convert view builds each row fresh, so rows off screen are read
			// too and no view is reused.
			View row = a.getView(i, null, lv);
			TextView catalog = row.findViewById(R.id.catalog);
			// A heading counts only when visible, so a row inside a group contributes just its
			// name.
			sb.append(i > 0 ? " " : "").append(catalog.getVisibility() == View.VISIBLE ? catalog.getText() : "")
					.append(((TextView) row.findViewById(R.id.title)).getText());
		}
		return sb.toString();
	}

	private static void touchLetter(MainActivity main, int index) {
		SideBar bar = main.findViewById(R.id.sidrbar);
		// The bar is split into 27 equal slots and the touch lands in the middle of slot index;
		// with a 540 px bar, index 6 gives 540 × 6.5 / 27 = 130. The assertions show index 6 is G
		// and 3 is D.
		float y = bar.getHeight() * (index + 0.5f) / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		// A down and an up at one point, followed by idling, make one complete letter tap.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void search(MainActivity main, String text) {
		TextView edit = main.findViewById(R.id.filter_edit);
		edit.setText(text);
		// Setting the text does not filter by itself; the keyboard's search action applies it.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(MainActivity main, int... ids) {
		for (int id : ids) {
			main.findViewById(id).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void openFilterPage(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.actionbar_actions)).getChildAt(0).performClick();
		assertEquals(View.GONE, main.tab_container.getVisibility());
	}

	@Test
	public void listSortedByLetterJumpsFiltersAndCountsChecked() {
		MainActivity main = openEncyclopedia();
		assertEquals(ALL, rows(main));
		ListView lv = list(main);
		touchLetter(main, 6);
		// G's first row, 银杏, sits at position 8, after A's 1, C's 5, E's 1 and F's 1 rows.
		waitFor(() -> lv.getFirstVisiblePosition() == 8);
		touchLetter(main, 3);
		assertEquals("D has no plants", 8, lv.getFirstVisiblePosition());
		search(main, "兰");
		// The filtered list recomputes its headings, so 吊兰 now heads C.
		assertEquals("C吊兰 兰花", rows(main));

		openFilterPage(main);
		assertEquals(ALL, rows(main));
		// Checking a box updates the count label at once; tapping the label returns to the list
		// with the filter applied.
		click(main, R.id.plant_type_ip);
		assertEquals("6个", ((TextView) main.findViewById(R.id.plant_count)).getText().toString());
		click(main, R.id.plant_count);
		assertEquals(View.VISIBLE, main.tab_container.getVisibility());
		assertEquals("C吊兰 彩叶草 兰花 E绿萝 J茉莉 O仙人掌", rows(main));
	}

	@Test
	public void checkBoxesAreAndedAndNoneLeavesTheList() {
		MainActivity main = openEncyclopedia();
		openFilterPage(main);
		// Both boxes must hold at once, so the count falls to the 2 plants that match both.
		click(main, R.id.plant_type_ip, R.id.plant_type_sh);
		TextView count = main.findViewById(R.id.plant_count);
		assertEquals("2个", count.getText().toString());
		assertEquals("J茉莉 O仙人掌", rows(main));
		// Unchecking ip and checking ye leaves sh and ye together, four plants.
		click(main, R.id.plant_type_ip, R.id.bloom_color_ye);
		assertEquals("C蜡梅 O仙人掌 P牡丹 R月季", rows(main));
		click(main, R.id.bloom_color_ye);
		String shown = rows(main);
		// Clearing the last box shows a count of 0 but keeps the rows the previous filter set.
		click(main, R.id.plant_type_sh);
		assertEquals("0个", count.getText().toString());
		assertEquals(shown, rows(main));
		// pl alone matches two plants, and applying it shows exactly those.
		click(main, R.id.bloom_color_pl);
		assertEquals("2个", count.getText().toString());
		click(main, R.id.plant_count);
		assertEquals("P牡丹 R月季", rows(main));
	}

	/** The plant database as the app copies it out, open for writing. */
	static SQLiteDatabase plantDb() {
		// Getting the database through the manager makes the file exist at dbPath before a second,
		// writable handle is opened on it; callers must close that handle.
		AssetsDatabaseManager.initManager(RuntimeEnvironment.getApplication());
		AssetsDatabaseManager.getManager().getDatabase("plantdb_zh.db");
		return SQLiteDatabase.openDatabase(FiresSharedPreferences.dbPath + "/plantdb_zh.db", null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Test
	public void withoutStorageTheListIsEmptyAndTheScreenFree() {
		// With storage unmounted the list gets no rows, and the latest dialog must exist yet be
		// closed, so nothing is left covering the screen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		MainActivity main = openEncyclopedia();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", rows(main));
		openFilterPage(main);
		assertEquals("", rows(main));
	}

	@Test
	public void pinyinFilterAndNonLetterNamesLast() {
		SQLiteDatabase db = plantDb();
		// A Latin name starting with '+' has no letter, so the row goes under '#' after every
		// lettered group.
		db.execSQL("INSERT INTO Plants (id, common_name, latin_name) VALUES (9001, '金雀花', '+ Laburnocytisus adamii')");
		try {
			MainActivity main = openEncyclopedia();
			assertEquals(ALL + " #金雀花", rows(main));
			// Upper-case pinyin still matches, but only names whose pinyin starts with lan, so 吊兰
			// is left out.
			search(main, "LAN");
			assertEquals("C兰花 F蓝羊茅", rows(main));
			// An empty search restores the full list, including the added row.
			search(main, "");
			assertEquals(ALL + " #金雀花", rows(main));
		} finally {
			// Removing the row in finally keeps the other tests' 18-row expectations true even
			// when an assertion fails.
			db.execSQL("DELETE FROM Plants WHERE id = 9001");
			db.close();
		}
	}
}
