package cn.evvovia.flowermanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import cn.evvovia.flowermanage.botany.BotanyFra;
import cn.evvovia.flowermanage.flowers.FlowersFra;
import cn.evvovia.flowermanage.gardenplaza.GardenPlazaFra;
import cn.evvovia.flowermanage.gardenplaza.MyTopicActivity;
import cn.evvovia.flowermanage.myflower.MyFlowerFrm;

public class MainActivityTest extends AppTestBase {

	private static void tab(MainActivity main, int id, String title, Class<? extends Fragment> fragment, String actions) {
		if (id != 0) {
			main.findViewById(id).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(title, ((TextView) main.findViewById(R.id.actionbar_title)).getText().toString());
		assertEquals(fragment, main.getSupportFragmentManager().findFragmentById(R.id.content_container).getClass());
		ViewGroup bar = main.findViewById(R.id.actionbar_actions);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bar.getChildCount(); i++) {
			sb.append(bar.getChildAt(i) instanceof TextView ? ((TextView) bar.getChildAt(i)).getText() : "icon");
		}
		assertEquals(actions, sb.toString());
	}

	@Test
	public void tabsSwapFragmentsAndActionBarAndComeBack() {
		MainActivity main = open(MainActivity.class);
		tab(main, 0, "花园广场", GardenPlazaFra.class, "icon");
		((ViewGroup) main.findViewById(R.id.actionbar_actions)).getChildAt(0).performClick();
		assertEquals(MyTopicActivity.class.getName(), nextStarted().getComponent().getClassName());
		tab(main, R.id.tab_bt_1, "植物百科", BotanyFra.class, "过滤");
		waitFor(() -> ((ListView) main.findViewById(R.id.country_lvcountry)).getAdapter() != null);
		tab(main, R.id.tab_bt_3, "养花宝典", FlowersFra.class, "");
		tab(main, R.id.tab_bt_4, "我的花园", MyFlowerFrm.class, "");
		tab(main, R.id.tab_bt_2, "花园广场", GardenPlazaFra.class, "icon");
		tab(main, R.id.tab_bt_4, "我的花园", MyFlowerFrm.class, "");
		tab(open(MainActivity.class), 0, "我的花园", MyFlowerFrm.class, "");
	}

	@Test
	public void openTabsLabelKeepsItsFragment() {
		MainActivity main = open(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment plaza = main.getSupportFragmentManager().findFragmentById(R.id.content_container);
		main.findViewById(R.id.tab_bt_text2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(plaza, main.getSupportFragmentManager().findFragmentById(R.id.content_container));
		main.findViewById(R.id.tab_bt_text1).performClick();
		main.findViewById(R.id.tab_bt_text1).performClick();
		tab(main, 0, "植物百科", BotanyFra.class, "过滤");
		waitFor(() -> ((ListView) main.findViewById(R.id.country_lvcountry)).getAdapter() != null);
	}

	@Test
	public void backTwiceQuits() {
		MainActivity main = open(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再次点击确定退出软件", toast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
		assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
	}
}
