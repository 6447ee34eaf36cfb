/*
 * Second step of registration. It receives a phone number, asks the server to send an SMS code,
 * and runs a 60-second countdown on the resend label. A high-priority SMS receiver pulls the first
 * standalone six-digit number out of any incoming message. It hands that code through strContent
 * to the handler, which fills the input field and stops the countdown. Submitting checks only that
 * the trimmed input has six characters, then forwards the phone and code to SetPassword. The
 * request is sent and the countdown started once from initView and again each time the label is
 * clicked.
 */
package cn.evvovia.flowermanage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.HttpTool;
import cn.evvovia.flowermanage.tools.Tools;
import cn.evvovia.flowermanage.widget.ActionBar;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerificationActivity extends Activity {

	private TextView tv_verify_code;
	// 手机号参数
	String phone;
	private EditText et_user_verify_code;
	private Button btn_verify_code_next;

	private IntentFilter filter;
	private BroadcastReceiver smsReceiver;
	/**
	 * 自定义规则
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";

	/**
	 * Written by the SMS receiver and read when the handler gets message 4.
	 */
	private String strContent;
	/**
	 * Replaced with a new timer on every getVerification call.
	 */
	private TimeCount time;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_user_verify_code);
		// Codes 0 and 2 come from the success and failure codes passed to MapPost. Code 4 comes
		// from the SMS receiver.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Tools.showInfo(VerificationActivity.this, "请求已发送");
					break;
				case 2:
					Tools.showInfo(VerificationActivity.this, "请求发送失败，请重试");
					// CountDownTimer.cancel does not call onFinish, so onFinish is called directly
					// to restore the clickable resend label.
					time.onFinish();
					time.cancel();
					break;
				case 4:
					et_user_verify_code.setText(strContent);
					time.onFinish();
					time.cancel();
					break;
				default:
					break;
				}

			}
		};
		initView();
		addListener();
		// sms message
		filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// 设置接收广播的优先级别
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// 1.获取短信中的内容
				Object[] objs = (Object[]) intent.getExtras().get("pdus");

				for (Object obj : objs) {
					// 2.封装成一个消息对象
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 短信的内容
					String message = sms.getMessageBody();
					// 短信的号码
					String from = sms.getOriginatingAddress();
					// Any non-empty sender is accepted. If several parts each hold a code, the
					// last one sent to the handler wins.
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(message);
						if (!TextUtils.isEmpty(code)) {
							strContent = code;
							handler.sendEmptyMessage(4);
						}

					}
				}

			}
		};
		registerReceiver(smsReceiver, filter);
	}

	private void addListener() {
		btn_verify_code_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doVerificationSubmit();
			}
		});

		tv_verify_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerification();
			}
		});
	}

	protected void doVerificationSubmit() {
		// Trimming means surrounding spaces do not count toward the six-character length.
		String vCode = et_user_verify_code.getText().toString().trim();
		if (vCode.isEmpty()) {
			Tools.showInfo(VerificationActivity.this, "请输入正确的验证码");
		} else if (vCode.length() != 6) {
			Tools.showInfo(VerificationActivity.this, "请正确格式的验证码");
		} else {
			// SetPassword gets the phone from the incoming intent and the code as typed. This
			// activity stays on the back stack.
			Intent intent = new Intent(this, SetPassword.class);
			intent.putExtra("phone", phone);
			intent.putExtra("vCode", vCode);
			startActivity(intent);
		}
	}

	// 初始化布局
	private void initView() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("注册");
		actionBar.setHomeAction(new ActionBar.IntentAction(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, R.drawable.back_normal));
		// 获取传递过来的电话号码
		Intent intent = getIntent();

		tv_verify_code = (TextView) findViewById(R.id.tv_verify_code);
		phone = intent.getStringExtra("phone");

		et_user_verify_code = (EditText) findViewById(R.id.et_user_verify_code);
		btn_verify_code_next = (Button) findViewById(R.id.btn_verify_code_next);
		// 进入页面即开始获取验证码倒计时
		getVerification();
	}

	// 获取验证码(开始倒计时)
	private void getVerification() {
		// 60000 ms total with a tick every 1000 ms.
		time = new TimeCount(60000, 1000);
		time.start();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		// What-code 0 is sent to the handler on success and 2 on failure.
		HttpTool.MapPost(Const.BUES_URL + "api.php?p=plants.user.getCheckCode", params, handler, 0, 2);
	}

	/*
	 * 这个类用来进行倒计时的时候相关显示
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时结束
			tv_verify_code.setText("重新获取验证码");
			tv_verify_code.setClickable(true);
			tv_verify_code.setBackgroundResource(R.drawable.login_btn_normal);
			tv_verify_code.setWidth(110);
			tv_verify_code.setTextSize(11);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程
			tv_verify_code.setClickable(false);
			tv_verify_code.setBackgroundResource(R.drawable.login_btn_press);
			// Integer division truncates, so 59500 ms left shows as 59.
			tv_verify_code.setText("(" + millisUntilFinished / 1000 + ")获取验证码");// 设置控件显示的内容
			tv_verify_code.setTextSize(12);
		}
	}

	// 匹配短信中的验证码
	private String patternCode(String patternContent) {
		// Returns null for null or empty text, or when no six-digit run is found, and the receiver
		// then ignores the message.
		String patternCode = null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile(patternCoder);
			Matcher matcher = p.matcher(patternContent);
			if (matcher.find()) {
				patternCode = matcher.group();
			}
		}
		return patternCode;
	}

	@Override
	protected void onDestroy() {
		// 当界面销毁的时候清除广播注册
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		// time is never null here, because onCreate always reaches getVerification through
		// initView.
		time.cancel();
		super.onDestroy();
		finish();
	};
}
