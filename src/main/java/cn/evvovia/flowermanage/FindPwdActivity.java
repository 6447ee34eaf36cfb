/*
 * Resets a forgotten password through SMS verification. The user enters a phone number, which is
 * prefilled from the device when possible, and asks for a code. A 60-second TimeCount then locks
 * the request button, while an SMS receiver registered in onCreate pulls a six-digit code from
 * incoming texts and hands it to the handler. Submitting runs invalidate and then posts the phone,
 * code and new password. The handler's what codes 0, 2, 4, 5 and 6 drive every UI update, and
 * success opens LoginActivity with the phone number.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.HttpTool;
import cn.evvovia.flowermanage.tools.PhoneTools;
import cn.evvovia.flowermanage.tools.Tools;
import cn.evvovia.flowermanage.widget.ActionBar;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPwdActivity extends Activity {

	/** 用户的手机号*/
	private EditText et_user_phone_num;
	/** 用户填写的验证码*/
	private EditText et_verify_code;
	/** 用户填写的第一次输入密码框 */
	private EditText et_first_password;
	/** 用户填写的第二次输入密码框*/
	private EditText et_second_password;
	/** 提交的按钮 */
	private TextView tv_verify_code_btn;
	/** 获取验证码的按钮*/
	private TextView tv_get_verify_code;
	
	/**
	 * Stays null until the first getverifyCode call, which replaces it with a fresh timer on every
	 * request, so handler code 4 must check for null.
	 */
	private TimeCount time;
	/** 手机号*/
	private String phoneNum;
	/** 验证码*/
	private String strContent;
	/** 匹配验证码的正则表达式*/
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	
	private Handler handler;
	
	/** 接收短信广播接收者*/
	private BroadcastReceiver smsReceiver;
	/** 过滤器*/
	private IntentFilter filter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.find_password);
			// 初始化View
			initView();
			// 添加监听器
			addListeners();
			// The what codes mean: 0 is code request sent, 2 is code request failed, 4 is a code
			// read from SMS, 5 is password reset succeeded, and 6 is reset failed with a server
			// message.
			handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						Tools.showInfo(FindPwdActivity.this, "请求已发送");
						break;
					case 2:
						Tools.showInfo(FindPwdActivity.this, "请求发送失败，请重试");
						// CountDownTimer.cancel does not run onFinish itself, so onFinish is
						// called first to restore the request button before the countdown is
						// stopped.
						time.onFinish();
						time.cancel();
						break;
					case 4:
						et_verify_code.setText(strContent);
						// 短信可能在倒计时开始前到达
						if (time != null) {
							time.onFinish();
							time.cancel();
						}
						break;
					case 5:
						Intent intent = new Intent(FindPwdActivity.this,LoginActivity.class);
						// The trimmed-free field text is passed on so the login screen receives
						// the phone number the reset was made for.
						intent.putExtra("type", "findPassword");
						intent.putExtra("phone", et_user_phone_num.getText().toString());
						startActivity(intent);
						finish();
						break;
					case 6:
						// Failure replies carry their text under the "msg" key of the message
						// data, not in msg.obj.
						String message = msg.getData().getString("msg");
						Tools.showInfo(FindPwdActivity.this,message);
						break;
					}
				}
			};
			
			filter = new IntentFilter();
			filter.addAction("android.provider.Telephony.SMS_RECEIVED");
			// SMS_RECEIVED is an ordered broadcast, so the highest priority lets this receiver see
			// the text as early as possible.
			filter.setPriority(Integer.MAX_VALUE);
			
			smsReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The "pdus" extra holds one raw PDU per message part, and each part is parsed
					// and searched separately.
					Object[] objs = (Object[]) intent.getExtras().get("pdus");
					for (Object obj : objs) {
						byte[] pdu = (byte[]) obj;
						SmsMessage sms = SmsMessage.createFromPdu(pdu);
						// 消息内容
						String message = sms.getMessageBody();
						String from = sms.getOriginatingAddress();
						// Texts without a sender address are skipped. patternCode returns null
						// when no six-digit code is found, so only a real match reaches the
						// handler.
						if (!TextUtils.isEmpty(from)) {
							String code = patternCode(message);
							if (!TextUtils.isEmpty(code)) {
								// 设置验证码
								strContent = code;
								// 发送消息到更新
								handler.sendEmptyMessage(4);
							}
						}
					}
				}
			};
			// 注册接收者
			registerReceiver(smsReceiver, filter);
		}
	
		@Override
		protected void onResume() {
			super.onResume();
		}
		
		/**
		 * 添加监听器
		 */
		private void addListeners(){
			// 提交的点击事件
			tv_verify_code_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					doSubmit();
				}
			});
			// 获取验证码的点击事件
			tv_get_verify_code.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The number is checked here before the timer is created, so a bad number
					// never locks the button. getverifyCode repeats the check.
					if (!isMobileNO(et_user_phone_num.getText().toString())) {
						Toast.makeText(FindPwdActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					} else {
						getverifyCode();
					}
				}
			});
		}
		
		/**
		 * 提交
		 */
		protected void doSubmit() {
			String phoneNum = et_user_phone_num.getText().toString().trim();
			String verify = et_verify_code.getText().toString().trim();
			String password = et_first_password.getText().toString().trim();
			String secondPwd = et_second_password.getText().toString().trim();
			// invalidate returns true only when every check passes, despite its name, so the
			// request is sent only for valid input.
			if (invalidate(phoneNum,password,secondPwd,verify)) {
				Map<String, String> params  = new HashMap<String, String>();
				params.put("phone", phoneNum);
				params.put("check_code", verify);
				params.put("newPassword", password);
				// The two trailing numbers match the handler cases: 5 opens the login screen and 6
				// shows the server message.
				HttpTool.MapPost(Const.BUES_URL + "api.php?p=plants.user.findPassword", params, handler, 5, 6);
			}
	
		}
	
		/**
		 * 获取验证码
		 */
		protected void getverifyCode() {
			// The countdown runs for 60000 ms and ticks every 1000 ms. Each tick disables the
			// request button, so a repeat tap is blocked until onFinish runs or the handler
			// cancels the timer.
			time = new TimeCount(60000, 1000);
			time.start();
			String phoneNum = et_user_phone_num.getText().toString().trim();
			if (!isMobileNO(phoneNum)) {
				Toast.makeText(FindPwdActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			} else {
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", phoneNum);
				HttpTool.MapPost(Const.BUES_URL + "api.php?p=plants.user.getCheckCode", params, handler, 0, 2);
			}
		}
	
		/**
		 * 判断手机格式是否正确
		 * 
		 * @param mobiles
		 * @return
		 */
		public static boolean isMobileNO(String mobiles) {
			// matches() must cover the whole string. For example, "13812345678" passes,
			// "12812345678" fails on the second digit, and a 10-digit number fails on length.
			String telRegex = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
			if (TextUtils.isEmpty(mobiles))
				return false;
			else
				return mobiles.matches(telRegex);
		}
	
		/**
		 * 初始化控件
		 */
		private void initView() {
			ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
			actionBar.setTitle("忘记密码");
			actionBar.setHomeAction(new ActionBar.IntentAction(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			}, R.drawable.back_normal));
			et_user_phone_num = (EditText) findViewById(R.id.et_user_phone_num);
			et_verify_code = (EditText) findViewById(R.id.et_verify_code);
			et_first_password = (EditText) findViewById(R.id.et_first_password);
			et_second_password = (EditText) findViewById(R.id.et_second_password);
			tv_verify_code_btn = (TextView) findViewById(R.id.tv_verify_code);
			tv_get_verify_code = (TextView) findViewById(R.id.tv_get_verify_code);
			// Prefilling is best effort. Any exception from getPhone is caught, so the screen
			// still opens with an empty phone field.
			try {
				phoneNum = this.getPhone();
				et_user_phone_num.setText(phoneNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/** 过滤电话号码*/
		private String getPhone() throws Exception {
			String phone = PhoneTools.getPhoneNumber(this);
			// A longer number keeps its last 11 characters, so "+8613812345678" becomes
			// "13812345678". A number shorter than 11 makes substring throw, and a null makes
			// length() throw; initView catches both.
			if (phone.length() != 11) {
				phone = phone.substring(phone.length() - 11);
			}
			return phone;
		}
		
		/**
		 * 校验输入是否合法
		 */
		private boolean invalidate(String phone,String password,
				String secondPwd,String verify) {
			// The checks run in order, and only the first failure shows its toast and returns
			// false.
			boolean valid = false;
			// 1.手机号码不能为空
			if (phone.length() == 0) {
				Toast.makeText(FindPwdActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
				valid = false;
			} else if (!isMobileNO(phone)) {
				// 2、手机号格式不正确
				Toast.makeText(FindPwdActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				valid = false;
			}
			else if (verify.length() == 0) {
				// 3、验证码不能为空
				Toast.makeText(FindPwdActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				valid = false;
			} else if(verify.length() < 6){
				Toast.makeText(FindPwdActivity.this, "请输入正确验证码", Toast.LENGTH_SHORT).show();
				valid = false;
			} else if (password.length() == 0) {
				// 4、填写的密码不能为空
				Toast.makeText(FindPwdActivity.this, "请填写密码", Toast.LENGTH_SHORT).show();
				valid = false;
			} else if(password.length()<6){
				// 密码长度不够6位
				Toast.makeText(FindPwdActivity.this, "密码至少为6个字符!", Toast.LENGTH_SHORT).show();
				valid = false;
			} else if (secondPwd.length() == 0 || !secondPwd.equals(password)) {
				// 5、请第二次输入的密码与第一次输入的密码不一致
				Toast.makeText(FindPwdActivity.this, "您两次填写的密码不一致", Toast.LENGTH_SHORT).show();
				valid = false;
			} else {
				valid = true;
			}
			return valid;
		}
		
		/**
		 * 匹配验证码
		 * @param patternContent 要匹配的字符串
		 * @return
		 */
		private String patternCode(String patternContent){
			// Returns the first six-digit match, or null when the input is empty or nothing
			// matches. The pattern is compiled again on every call.
			String patternResult = null;
			if (!TextUtils.isEmpty(patternContent)) {
				Pattern p = Pattern.compile(patternCoder);
				Matcher matcher = p.matcher(patternContent);
				if (matcher.find()) {
					patternResult = matcher.group();
				}
			}
			return patternResult;
		}
		
		
		
		/*****
		 * 倒计时
		 * *********/
		class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			}
	
			@Override
			public void onFinish() {// 计时完毕时触发
				// Restores the button for a new request: it becomes clickable again, gets the
				// normal background and text, a width of 110 pixels and an 11sp text size.
				tv_get_verify_code.setText("重新获取验证码");
				tv_get_verify_code.setClickable(true);
				tv_get_verify_code.setBackgroundResource(R.drawable.login_btn_normal);
				tv_get_verify_code.setWidth(110);
				tv_get_verify_code.setTextSize(11f);
			}
	
			@Override
			public void onTick(long millisUntilFinished) {// 计时过程显示
				// Re-disabling on every tick keeps the button locked for the whole countdown. The
				// label shows whole seconds left, so 59999 ms becomes "(59)获取验证码".
				tv_get_verify_code.setClickable(false);// 防止重复点击
				tv_get_verify_code.setBackgroundResource(R.drawable.login_btn_press);
				tv_get_verify_code.setText("(" + millisUntilFinished / 1000 + ")获取验证码");
				tv_get_verify_code.setTextSize(12f);
			}
		}
		
		@Override
		protected void onDestroy() {
			// Undoes the registration made in onCreate so the activity's receiver does not outlive
			// it.
			if (smsReceiver != null) {
				unregisterReceiver(smsReceiver);
			}
			super.onDestroy();
		}
}
