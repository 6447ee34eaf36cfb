/*
 * First registration screen: it fills the phone field from the device's own number, checks the
 * typed number against an 11-digit mobile pattern and, on a match, opens VerificationActivity with
 * the number in the "phone" extra; otherwise it shows a toast.
 */
package cn.evvovia.flowermanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.evvovia.flowermanage.tools.PhoneTools;
import cn.evvovia.flowermanage.widget.ActionBar;

public class RegisterActivity extends Activity implements View.OnClickListener {

    private EditText et_user_phone;
    private Button btn_get_verify_code;
    String phone = "";
    private ImageView img_step_first_tag, img_first_divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layer_user_phone);
        initView();
        // Any failure while reading the device number, including a null or too-short number in
        // getPhone, is caught here, and the field stays empty.
        try {
            phone = getPhone();
            et_user_phone.setText(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getPhone() throws Exception {
        String phone = PhoneTools.getPhoneNumber(RegisterActivity.this);
        // Drops the first three characters; a number shorter than three characters throws
        // StringIndexOutOfBoundsException, and a null one throws NullPointerException.
        phone = phone.substring(3);
        return phone;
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
        et_user_phone = (EditText) findViewById(R.id.et_user_phone);
        btn_get_verify_code = (Button) findViewById(R.id.btn_get_verify_code);
        btn_get_verify_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verify_code:
                dosubmit();
                break;
        }
    }

    /**
     * matches needs the whole string to fit the pattern, so "13812345678" passes, while
     * "12812345678" (second digit 2) and any number with spaces or a prefix fail; empty or null
     * input returns false before any matching.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][35478]\\d{9}";// "[1]"代表第1位为数字1，"[35478]"代表第二位可以为3、5、4、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    private void dosubmit() {
        // Trimmed first, so leading or trailing spaces do not make a valid number fail the
        // pattern.
        String mobiles = et_user_phone.getText().toString().trim();
        if (isMobileNO(mobiles)) {
            Intent intent = new Intent(RegisterActivity.this, VerificationActivity.class);
            intent.putExtra("phone", mobiles);
            startActivity(intent);
        } else {
            Toast.makeText(RegisterActivity.this, "请输入正确号码", Toast.LENGTH_SHORT).show();
        }
    }

}
