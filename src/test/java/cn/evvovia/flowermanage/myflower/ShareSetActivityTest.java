/*
 * Tests binding Weibo on ShareSetActivity. The label changes to bound, a valid token with a uid is
 * stored, a toast reports the missing client, and a reopened screen reads the bound state from the
 * stored token.
 */
package cn.evvovia.flowermanage.myflower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import cn.evvovia.flowermanage.AppTestBase;
import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;

public class ShareSetActivityTest extends AppTestBase {

	@Test
	public void bindingWeiboSavesTheTokenAndShowsBound() {
		ShareSetActivity share = open(ShareSetActivity.class);
		TextView weibo = share.findViewById(R.id.share_set_weibo);
		assertEquals("未绑定", weibo.getText().toString());
		share.findViewById(R.id.share_set_linear).performClick();
		waitFor(() -> "已绑定".equals(weibo.getText().toString()));
		assertTrue(FiresSharedPreferences.getWeiboToken(app).isSessionValid());
		assertFalse(FiresSharedPreferences.getWeiboToken(app).getUid().isEmpty());
		assertEquals("分享失败 微博客户端未安装", toast());
		TextView again = open(ShareSetActivity.class).findViewById(R.id.share_set_weibo);
		assertEquals("已绑定", again.getText().toString());
	}
}
