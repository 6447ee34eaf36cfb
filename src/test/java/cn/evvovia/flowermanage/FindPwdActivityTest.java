package cn.evvovia.flowermanage;

import static cn.evvovia.flowermanage.RegisterActivityTest.newPhone;
import static cn.evvovia.flowermanage.RegisterActivityTest.sms;
import static cn.evvovia.flowermanage.RegisterActivityTest.text;
import static cn.evvovia.flowermanage.RegisterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FindPwdActivityTest extends AppTestBase {

	private static String registered(String password) throws Exception {
		String phone = newPhone();
		api("plants.user.getCheckCode&phone=" + phone);
		api("plants.user.register&phone=" + phone + "&password=" + password + "&check_code=" + server.lastCode(phone));
		return phone;
	}

	private static void submit(Activity a, String phone, String code, String pw, String pw2) {
		type(a, R.id.et_user_phone_num, phone);
		type(a, R.id.et_verify_code, code);
		type(a, R.id.et_first_password, pw);
		type(a, R.id.et_second_password, pw2);
		a.findViewById(R.id.tv_verify_code).performClick();
	}

	@Test
	public void findPasswordWithSmsCode() throws Exception {
		String phone = registered("oldpass1");
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+86" + phone);
		Activity find = open(FindPwdActivity.class);
		assertEquals(phone, text(find, R.id.et_user_phone_num));
		find.findViewById(R.id.tv_get_verify_code).performClick();
		waitFor(() -> "请求已发送".equals(toast()));
		String code = server.lastCode(phone);
		sms("验证码：" + code + "（找回密码）");
		assertEquals(code, text(find, R.id.et_verify_code));
		assertEquals("重新获取验证码", text(find, R.id.tv_get_verify_code));
		type(find, R.id.et_first_password, "newpass1");
		type(find, R.id.et_second_password, "newpass1");
		find.findViewById(R.id.tv_verify_code).performClick();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("findPassword", next[0].getStringExtra("type"));
		assertEquals(phone, next[0].getStringExtra("phone"));
		assertEquals(0, api("example.auth.getUserId&password=newpass1&phone=" + phone).getInt("ret"));
		assertEquals(1, api("example.auth.getUserId&password=oldpass1&phone=" + phone).getInt("ret"));
	}

	@Test
	public void invalidInputIsReportedInOrder() {
		Activity find = open(FindPwdActivity.class);
		type(find, R.id.et_user_phone_num, "12812345678");
		find.findViewById(R.id.tv_get_verify_code).performClick();
		assertEquals("请输入正确的手机号", toast());
		String[][] cases = { { "", "123456", "abcdef", "abcdef", "请填写手机号" },
				{ "12812345678", "123456", "abcdef", "abcdef", "请输入正确的手机号码" },
				{ "13812345678", "", "abcdef", "abcdef", "请输入验证码" },
				{ "13812345678", "12345", "abcdef", "abcdef", "请输入正确验证码" },
				{ "13812345678", "123456", "", "", "请填写密码" },
				{ "13812345678", "123456", "abc", "abc", "密码至少为6个字符!" },
				{ "13812345678", "123456", "abcdef", "", "您两次填写的密码不一致" },
				{ "13812345678", "123456", "abcdef", "abcdeF", "您两次填写的密码不一致" } };
		for (String[] c : cases) {
			ShadowToast.reset();
			submit(find, c[0], c[1], c[2], c[3]);
			assertEquals(String.join("/", c), c[4], toast());
		}
		assertNull(nextStarted());
	}

	@Test
	public void serverRefusalShowsItsMessage() throws Exception {
		Activity find = open(FindPwdActivity.class);
		submit(find, registered("oldpass1"), "000000", "newpass1", "newpass1");
		waitFor(() -> "验证码错误".equals(toast()));
		submit(find, newPhone(), "000000", "newpass1", "newpass1");
		waitFor(() -> "该手机号未注册".equals(toast()));
		assertNull(nextStarted());
	}
}
