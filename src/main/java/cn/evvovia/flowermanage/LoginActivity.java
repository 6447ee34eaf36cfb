/*
 * Offers QQ login, Weibo login, or skipping straight to MainActivity. Each SDK login ends by
 * posting an id to the handler: a QQ response holding openid as code 0, or a Weibo uid as code 1.
 * The handler sends that id as the phone field to the getUserId endpoint, with an empty password
 * and the getTelephoneIMEI value, and records which login route was used. When a code 2 reply has
 * ret 0, it stores the user id and name and moves on to MainActivity or the user name screen. The
 * SDK clients and the saved Weibo token are rebuilt in every onStart, before any click can use
 * them.
 */
package cn.evvovia.flowermanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvovia.flowermanage.myflower.MyUserNameActivity;
import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.HttpTool;
import cn.evvovia.flowermanage.tools.Tools;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener{
	/**
	 * Public and static, and copied from APP_ID in every onStart just before the Tencent instance
	 * is created from it.
	 */
	public static String mAppid ;
	private final String APP_ID = "YOUR_QQ_APP_ID";
	
	private LinearLayout layQQLogin;
	private LinearLayout layWeiBoLogin;
	private TextView tv_btn_jump;
	
	private Tencent mTencent;
	/**
	 * Shared by handler cases 0 and 1, which overwrite it with the same endpoint before every
	 * post.
	 */
	String url;
	// 用于获取用户信息的接口
	private UserInfo mInfo;
	

	//新浪
	/** 微博Web授权接口，提供登陆等功能  */
	private WeiboAuth mWeiboAuth;
	/** Token信息 */
	private Oauth2AccessToken mAccessToken;
	/** 该类提供了一些针对微博用户Users的相关接口，如获取用户信息等 */
	private UsersAPI mUsersAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initView();
		addlisteners();
	}

	/**
	 * 添加监听器
	 */
	private void addlisteners(){
		layQQLogin.setOnClickListener(this);
		layWeiBoLogin.setOnClickListener(this);
		tv_btn_jump.setOnClickListener(this);
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		layQQLogin = (LinearLayout)findViewById(R.id.lay_qq_login);
		layWeiBoLogin = (LinearLayout)findViewById(R.id.lay_weibo_login);
		tv_btn_jump = (TextView)findViewById(R.id.tv_btn_jump);
	}
	
	@Override
	protected void onStart() {
			// Runs on every start, not just once, so each return to this screen builds a new
			// Tencent instance, a new WeiboAuth and a UsersAPI around the token last saved in
			// preferences.
			mAppid = APP_ID;
			mTencent = Tencent.createInstance(mAppid, this);
        
        //新浪
        mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        // 读取已保存的授权
        mAccessToken = FiresSharedPreferences.getWeiboToken(this);
        mUsersAPI = new UsersAPI(mAccessToken);	    
		super.onStart();
	}
	
	
	@Override
	protected void onResume() {
		LogUtils.e("~~~~~~~~~~~~~~~~~~~~~~");
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_qq_login:
			doLoginByQQ();
			break;
		case R.id.lay_weibo_login:
			doLoginByWeiBo();
			break;
		case R.id.tv_btn_jump://跳过登陆
			doJumpActivity();
			break;
		default:
			break;
		}
		
	}

	/**
	 * 根据微博登陆
	 */
	private void doLoginByWeiBo() {
		// anthorize is the Weibo SDK method as spelled there. The result arrives in
		// AuthListener.onComplete.
		mWeiboAuth.anthorize(new AuthListener());
	}

	/**
	 * 根据QQ登陆
	 */
	private void doLoginByQQ() {
		// Without a valid session it logs in with scope "all". The listener's inherited onComplete
		// posts the response to the handler as code 0 before doComplete calls updateUserInfo. With
		// a session, it logs out first.
		if (!mTencent.isSessionValid()) {
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					updateUserInfo();
				}
			};
			mTencent.login(this, "all", listener);
		} else {
			mTencent.logout(this);
			updateUserInfo();
		}
	}
	
	/**---------------------QQ登陆--------------start*/
	private void updateUserInfo() {
		// A listener is built only when a live session exists. Its onComplete posts the response
		// as code 0, the same route BaseUiListener uses.
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				
				@Override
				public void onError(UiError e) {
					LogUtils.e(e.errorDetail);
				}

				@Override
				public void onComplete(Object response) {
					Message msg = new Message();
					msg.obj = response;
					msg.what = 0;
					handler.sendMessage(msg);
					LogUtils.e(response.toString());
				}

				@Override
				public void onCancel() {
					LogUtils.e("+++++++++++++++++++++++++");
					
				}
			};

		} else {
			LogUtils.e("++++//////////+++++++++++++");
		}
	}
	
	/**
	 * Cases are 0 for a QQ login response, 1 for a boxed Weibo uid, 2 for a server reply string
	 * with ret and msg fields, and 3 for a network error notice.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Assumes msg.obj is a JSONObject. A QQ response without "openid" is silently
				// ignored and nothing is posted.
				JSONObject response = (JSONObject) msg.obj;
				if (response.has("openid")) {
					url = Const.BUES_URL + "api.php?p=example.auth.getUserId";
					RequestParams params = new RequestParams();
					try {
						String openid = response.getString("openid");
						// The third-party id is sent in the "phone" field with an empty password,
						// so the server identifies this user by the QQ openid alone.
						params.addBodyParameter("phone", openid);
						params.addBodyParameter("password", "");
						params.addBodyParameter("device_id", FiresSharedPreferences.getTelephoneIMEI(LoginActivity.this));
						LogUtils.e(params.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The handler is passed along with the request. Case 2 below parses a ret/msg
					// reply and case 3 reports a network error.
					HttpTool.JsonPost(url,handler,params,LoginActivity.this);
					// The login route is recorded before any reply arrives, so state 1 stays set
					// even if the server later rejects the login.
					FiresSharedPreferences.setUserStates(LoginActivity.this, 1);
				}
				break;
			case 1:
				url = Const.BUES_URL + "api.php?p=example.auth.getUserId";
				// msg.obj is the Long built in AuthListener, so toString restores the digits. For
				// example, 1234L becomes "1234", and leading zeros are lost.
				String uid = msg.obj.toString();
				RequestParams params = new RequestParams();
				params.addBodyParameter("phone", uid);
				params.addBodyParameter("password", "");
				params.addBodyParameter("device_id", FiresSharedPreferences.getTelephoneIMEI(LoginActivity.this));
				HttpTool.JsonPost(url,handler,params,LoginActivity.this);
				// Marks the Weibo route as state 2. The MainActivity branches of case 2 overwrite
				// it with 1.
				FiresSharedPreferences.setUserStates(LoginActivity.this, 2);
				break;
			case 2:
				try {
					JSONObject msgObject = new JSONObject(msg.obj.toString());
					LogUtils.e("test~~"+msg.obj.toString());
					// Only ret 0 counts as success. For example,
					// {"ret":0,"msg":{"user_id":5,"user_name":"a"}} stores 5 and "a". Any other
					// ret, or a missing field, shows the failure toast.
					int ret = msgObject.getInt("ret");
					if (ret == 0) {
						msgObject = msgObject.getJSONObject("msg");
						int user_id = msgObject.getInt("user_id");
						String user_name = msgObject.getString("user_name");
						FiresSharedPreferences.setUserId(LoginActivity.this, user_id);
						FiresSharedPreferences.setUserName(LoginActivity.this, user_name);
						// When the first-in flag is false and no user name has been set,
						// MyUserNameActivity opens with flag 1. The setting is then marked done so
						// later logins go to MainActivity. When the first-in flag is true, the
						// user goes straight to MainActivity.
						if (!FiresSharedPreferences.getIsFirstIn(LoginActivity.this)) {
							if (!FiresSharedPreferences.getSetUserName(LoginActivity.this)) {
								Intent intent = new Intent(LoginActivity.this,MyUserNameActivity.class);
								intent.putExtra("flag",1);
								startActivity(intent);
								FiresSharedPreferences.setSetUserName(LoginActivity.this, true);
							}else {
								 Intent intent = new Intent(LoginActivity.this,
								 MainActivity.class);
								 FiresSharedPreferences.setUserStates(LoginActivity.this, 1);
								 startActivity(intent);
							}
							finish();
						}else {
							Intent intent = new Intent(LoginActivity.this,
									 MainActivity.class);
							 FiresSharedPreferences.setUserStates(LoginActivity.this, 1);
							 startActivity(intent);
							 finish();
						}
					} else {
						Tools.showInfo(LoginActivity.this, "登录失败,请稍后重试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Tools.showInfo(LoginActivity.this, "登录失败,请稍后重试");
				}
				
				break;
			case 3:
				Tools.showInfo(LoginActivity.this, "网络访问出错,请稍后重试");
				break;

			default:
				break;
			}
			
		};
		};
	
	
	/**
	 * onComplete always posts the response to the handler as code 0 and then calls the doComplete
	 * hook, which is empty here. Subclasses override only doComplete. The cast assumes the SDK
	 * delivered a JSONObject.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			Message msg = new Message();
			msg.obj = response;
			msg.what = 0;
			handler.sendMessage(msg);
			doComplete((JSONObject)response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			LogUtils.e("onError: "+e.errorDetail);
		}

		@Override
		public void onCancel() {
			LogUtils.e("onCancel:");
		}

	}
	/**---------------------QQ登陆--------------end*/
		
	/**
	 * 跳转到MainActivity
	 */
	private void doJumpActivity(){
		Intent intent = new Intent(LoginActivity.this,MainActivity.class); 
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//加入activity栈中，然后，将在这个activity之上的都全部清空。
		startActivity(intent);
		// Finishing removes the login screen, so back from MainActivity does not return here.
		finish();
	}
	
	/**------------微博登陆-----------start------*/
	
	
    class AuthListener implements WeiboAuthListener {
    	
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
            	// The uid string is parsed to a long, so a non-numeric uid makes parseLong throw.
            	// The boxed value travels to handler case 1 as msg.obj.
            	long uid = Long.parseLong(mAccessToken.getUid());
            	Message msg = new Message();
            	msg.obj = uid;
            	msg.what = 1;
            	handler.sendMessage(msg);
            	// 保存 Token 到 SharedPreferences
                FiresSharedPreferences.setWeiboToken(LoginActivity.this, mAccessToken);
            } else {
                // On an invalid token, any "code" value returned by the server is appended to the
                // toast text.
                String code = values.getString("code");
                String message = "失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Cancel and exceptions are ignored, so the user gets no feedback on these paths.
         */
        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }
    
    /**
     * Parses a Weibo user JSON reply and shows its screen name and profile image address. A reply
     * that fails to parse is shown raw, and an empty reply is ignored.
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                // 调用 User#parse 将JSON串解析成User对象
                User user = User.parse(response);
                if (user != null) {
                    String screen_name = user.screen_name;
                    String profile_image_url = user.profile_image_url;
                    Toast.makeText(LoginActivity.this, 
                            "获取User信息成功，用户昵称：" + screen_name + "地址：" + profile_image_url, 
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The exception message is parsed as a Weibo error JSON before being shown in a long
            // toast.
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            Toast.makeText(LoginActivity.this, info.toString(),
                    Toast.LENGTH_LONG).show();
        }
    };
    /**------------微博登陆-----------end------*/
    
}
