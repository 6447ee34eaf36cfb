/*
 * Drives registration through its three screens (phone entry, SMS code and password) against the
 * server the base class provides, then checks each screen's refusals one by one. The flow test
 * chains screens by opening each started intent as the next activity, so every step runs on the
 * intent the previous screen built. Codes reach the verification screen only through a synthetic
 * SMS_RECEIVED broadcast built by sms. Where several toasts come in a row, ShadowToast is reset
 * first so each check sees only its own click's message.
 */
package cn.evvovia.flowermanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.evvovia.flowermanage.tools.FiresSharedPreferences;

public class RegisterActivityTest extends AppTestBase {
	/**
	 * Seeded from the clock so separate runs rarely reuse numbers; the remainder keeps it below
	 * 10,000,000, and each call increments it, so numbers never repeat within one run.
	 */
	static int serial = (int) (System.nanoTime() % 10000000);

	/** A unique 11-digit mobile number. */
	static String newPhone() {
		// The 138 prefix plus eight zero-padded digits always gives 11 digits; serial 4567 yields
		// 13800004567.
		return String.format("138%08d", serial++ % 100000000);
	}

	/** Delivers an SMS from a GSM DELIVER PDU (UCS-2 text) as the telephony broadcast does. */
	static void sms(String text) {
		// The PDU is written field by field in DELIVER order: header, sender address, protocol and
		// coding bytes, a fixed timestamp block, then the user data with its length.
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		String from = "1065712345";
		o.write(0);
		o.write(4);
		// The address length counts digits, not bytes: 10 here, packed into 5 bytes by the loop
		// below.
		o.write(from.length());
		o.write(0x81);
		// Digits are packed two per byte with the second digit in the high nibble, so "10" becomes
		// 0x01; the loop reads pairs, so the sender must have an even digit count, as this one's
		// 10 do.
		for (int i = 0; i < from.length(); i += 2) o.write((from.charAt(i + 1) - '0') << 4 | (from.charAt(i) - '0'));
		o.write(0);
		o.write(8);
		o.writeBytes(new byte[] { 0x52, 0x10, 0x10, 0, 0, 0, 0x23 });
		// UTF-16BE gives two bytes per character for this text, so the length byte written next is
		// twice the text length.
		byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
		o.write(ud.length);
		o.writeBytes(ud);
		// The pdus extra holds a single PDU, so this is a one-part message.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { o.toByteArray() }));
		// Idling the main looper runs the receiver and whatever it posts, so the code is already
		// in the field when sms returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/**
	 * Polls nextStarted until it yields an intent; the one-element array carries the result out of
	 * the lambda, which can only capture effectively final locals.
	 */
	private Intent started() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	@Test
	public void registerByPhoneWithSmsCode() throws Exception {
		String phone = newPhone();
		FiresSharedPreferences.setTelephoneIMEI(app, DEVICE_ID);
		// The SIM number carries a +86 prefix, and the assertion below shows the screen fills the
		// field with the bare 11 digits.
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+86" + phone);
		Activity register = open(RegisterActivity.class);
		assertEquals(phone, text(register, R.id.et_user_phone));
		// Requesting a code starts the verification screen instead of changing this one, so the
		// next step opens the started intent.
		register.findViewById(R.id.btn_get_verify_code).performClick();

		Activity verify = open(VerificationActivity.class, started());
		waitFor(() -> "请求已发送".equals(toast()));
		// While the resend countdown runs, the label ends with the countdown text and cannot be
		// clicked.
		assertTrue(text(verify, R.id.tv_verify_code).endsWith(")获取验证码"));
		assertFalse(verify.findViewById(R.id.tv_verify_code).isClickable());
		// The code is the one the server recorded for this phone, so the SMS carries exactly what
		// the server will check.
		String code = server.lastCode(phone);
		sms("【园丁园】您的验证码为" + code + "，10分钟内有效。");
		// The received SMS fills the field and ends the countdown, which restores the resend
		// label.
		assertEquals(code, text(verify, R.id.et_user_verify_code));
		assertEquals("重新获取验证码", text(verify, R.id.tv_verify_code));
		verify.findViewById(R.id.btn_verify_code_next).performClick();

		Activity set = open(SetPassword.class, started());
		type(set, R.id.et_user_password, "secret1");
		type(set, R.id.et_user_pwd_confirm, "secret1");
		((CheckBox) set.findViewById(R.id.ckb_protocol)).setChecked(true);
		set.findViewById(R.id.btn_register).performClick();
		// A successful registration returns to login, passing the phone and the type setPassword.
		Intent login = started();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("setPassword", login.getStringExtra("type"));
		assertEquals(phone, login.getStringExtra("phone"));
		assertEquals("注册成功", toast());
		// Logging in with the new password gives ret 0, showing the account now exists on the
		// server.
		assertEquals(0, api("example.auth.getUserId&password=secret1&phone=" + phone).getInt("ret"));
	}

	@Test
	public void phoneNumberMustBeAMobileNumber() {
		// No line-1 number is set here, so the field starts empty.
		Activity register = open(RegisterActivity.class);
		assertEquals("", text(register, R.id.et_user_phone));
		// Three refusals: empty, an 11-digit number with a 128 prefix, and a 10-digit number with
		// a valid prefix; the bad value is the assertion message, so a failure names it.
		for (String bad : new String[] { "", "12812345678", "1381234567" }) {
			type(register, R.id.et_user_phone, bad);
			ShadowToast.reset();
			register.findViewById(R.id.btn_get_verify_code).performClick();
			assertEquals(bad, "请输入正确号码", toast());
		}
		// No refused click may start the verification screen.
		assertNull(nextStarted());
	}

	@Test
	public void smsCodeIsSixDigitsStandingAloneAndChecked() {
		// Opened directly with only a phone extra, so no code has been requested from the server.
		Activity verify = open(VerificationActivity.class,
				new Intent(app, VerificationActivity.class).putExtra("phone", newPhone()));
		// An 8-digit run is not taken as a code, so the field stays empty, and an empty field is
		// refused with its own message.
		sms("订单12345678已发货");
		assertEquals("", text(verify, R.id.et_user_verify_code));
		verify.findViewById(R.id.btn_verify_code_next).performClick();
		assertEquals("请输入正确的验证码", toast());
		// Of the 7-, 6- and 8-digit runs, only the six-digit one is taken, even though it sits
		// between longer numbers.
		sms("尾号1234567的用户，验证码654321，订单12345678");
		assertEquals("654321", text(verify, R.id.et_user_verify_code));
		// Five digits are refused with a different message than an empty field.
		type(verify, R.id.et_user_verify_code, "65432");
		verify.findViewById(R.id.btn_verify_code_next).performClick();
		assertEquals("请正确格式的验证码", toast());
		assertNull(nextStarted());
	}

	@Test
	public void passwordRulesInOrderThenServerRefusal() {
		// vCode 000000 is not a code the server sent for this new phone, so a request that passes
		// every local check is still refused.
		Activity set = open(SetPassword.class, new Intent(app, SetPassword.class)
				.putExtra("phone", newPhone()).putExtra("vCode", "000000"));
		// Each case is {password, confirmation, expected toast}, listed in the order the checks
		// run: two spaces count as no password, then fewer than six characters, then a mismatch,
		// then the unchecked agreement box; the fourth case shows the comparison is
		// case-sensitive.
		String[][] cases = { { "  ", "", "请填写密码" }, { "abc", "", "密码至少为6个字符!" },
				{ "abcdef", "", "您两次填写的密码不一致" }, { "abcdef", "Abcdef", "您两次填写的密码不一致" },
				{ "abcdef", "abcdef", "您必须先同意GoodMessage用户协议才能提交注册" } };
		for (String[] c : cases) {
			type(set, R.id.et_user_password, c[0]);
			type(set, R.id.et_user_pwd_confirm, c[1]);
			ShadowToast.reset();
			set.findViewById(R.id.btn_register).performClick();
			// The pair is the assertion message, so a failure shows which case broke.
			assertEquals(c[0] + "/" + c[1], c[2], toast());
		}
		((CheckBox) set.findViewById(R.id.ckb_protocol)).setChecked(true);
		set.findViewById(R.id.btn_register).performClick();
		waitFor(() -> "验证码错误".equals(toast()));
		assertNull(nextStarted());
	}
}
