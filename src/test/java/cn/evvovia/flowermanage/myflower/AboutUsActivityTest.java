/*
 * Checks that AboutUsActivity and AgreementActivity show their title and their text exactly once,
 * and that the action bar's home button finishes each screen.
 */
package cn.evvovia.flowermanage.myflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;

import cn.evvovia.flowermanage.AgreementActivity;
import cn.evvovia.flowermanage.AppTestBase;
import cn.evvovia.flowermanage.R;

public class AboutUsActivityTest extends AppTestBase {

	private static void showsAndGoesBack(Activity page, String title, int text) {
		assertEquals(title, ((TextView) page.findViewById(R.id.actionbar_title)).getText().toString());
		ArrayList<View> shown = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT collects views whose text contains the string resource. Exactly one
		// match means the text is shown once.
		page.getWindow().getDecorView().findViewsWithText(shown, page.getString(text), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		page.findViewById(R.id.actionbar_home).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void aboutUsAndAgreementShowTheirTextAndGoBack() {
		showsAndGoesBack(open(AboutUsActivity.class), "关于我们", R.string.about_text);
		showsAndGoesBack(open(AgreementActivity.class), "购买协议", R.string.agreement_text);
	}
}
