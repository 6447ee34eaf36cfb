/*
 * Last registration step: it takes the phone number and verification code passed in as extras,
 * checks the password pair and the agreement box, then posts phone, device id, code and password
 * to the register API. The reply arrives through handler, which shows a message. On success the
 * handler opens LoginActivity with the phone and a type extra and closes this screen. initView
 * must run before register, because it reads the extras into phone and vCode.
 */
package cn.evvovia.flowermanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.HttpTool;
import cn.evvovia.flowermanage.tools.Tools;
import cn.evvovia.flowermanage.widget.ActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * @ 类名： SetPassword
 * @ 功能描述 ：设置密码界面
 */
public class SetPassword extends Activity {

    private EditText et_user_password;
    private EditText et_user_pwd_confirm;
    private CheckBox ckb_protocol;
    private Button btn_register;
    String phone;
    String vCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_user_set_pwd);
        initView();
        addListeners();
    }

    private void addListeners() {
        btn_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void initView() {
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle("注册");
        // 添加Home动作
        actionBar.setHomeAction(new ActionBar.IntentAction(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.drawable.back_normal));
        et_user_password = (EditText) findViewById(R.id.et_user_password);
        et_user_pwd_confirm = (EditText) findViewById(R.id.et_user_pwd_confirm);
        ckb_protocol = (CheckBox) findViewById(R.id.ckb_protocol);
        btn_register = (Button) findViewById(R.id.btn_register);
        Intent intent = getIntent();
        // Either value is null if the launching intent left that extra out; register puts it into
        // the request map unchanged.
        phone = intent.getStringExtra("phone");
        vCode = intent.getStringExtra("vCode");
    }

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and
     * handleMessage runs there, where it can show messages and start activities. A what value with
     * no case is ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Tools.showInfo(SetPassword.this, "注册成功");
                    Intent intent = new Intent(SetPassword.this, LoginActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("type", "setPassword");
                    startActivity(intent);
                    finish();
                    break;
                case 1:
                    // The server's text is read from the message's data bundle under "msg"; if
                    // that key is missing, msginfo is null.
                    String msginfo = msg.getData().getString("msg");
                    Tools.showInfo(SetPassword.this, msginfo);
                    break;
                case 2:
                    Tools.showInfo(SetPassword.this, "注册失败，请重试");
                    break;
            }
        }

    };

    private void register() {
        String password = et_user_password.getText().toString().trim();
        String pwdconfirm = et_user_pwd_confirm.getText().toString().trim();
        // May come from shared preferences through MainApp when no id has been set in memory.
        final String device_id = MainApp.getInstance().getTelephoneIMEI();
        // Nothing is sent when validation fails; invalidate has already shown the reason to the
        // user.
        if (this.invalidate(password, pwdconfirm)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", phone);
            params.put("device_id", device_id);
            params.put("check_code", vCode);
            params.put("password", password);
            // Passes handler with 0 and 1, the what values that its success case and its
            // server-message case handle.
            HttpTool.MapPost(Const.BUES_URL + "api.php?p=plants.user.register", params, handler, 0, 1);
        }

    }

    /**
     * @Description :校验两次输入的密码及协议勾选
     */
    private boolean invalidate(String password, String pwdconfirm) {
        boolean valid = true;
        String message = "";
        // Checks stop at the first failure, in this order: empty, shorter than 6, confirm empty or
        // different, agreement unchecked. For example, "abc12" fails on length with 5 characters,
        // and since register trims the input, "  abc12  " fails the same way.
        if (password.length() == 0) {
            message = "请填写密码";
            valid = false;
        } else if (password.length() < 6) {
            message = "密码至少为6个字符!";
            valid = false;
        } else {
            if (pwdconfirm.length() == 0 || !pwdconfirm.equals(password)) {
                message = "您两次填写的密码不一致";
                valid = false;
            } else {
                if (!ckb_protocol.isChecked()) {
                    message = "您必须先同意GoodMessage用户协议才能提交注册";
                    valid = false;
                }
            }
        }
        if (!valid) {
            Tools.showInfo(SetPassword.this, message);
        }
        return valid;
    }

}
