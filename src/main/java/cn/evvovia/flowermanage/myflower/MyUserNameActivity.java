/*
 * Screen for changing the user's nickname, showing the stored name and posting a new one to the
 * server. A tap on submit sends the trimmed new name, the stored user id and type "1" through
 * HttpTool.JsonPost and shows a progress dialog. The reply comes back to MyHandler on the main
 * thread: what 2 is parsed as JSON, and ret 0 leaves the screen and saves the returned name in
 * preferences; what 3 always reports failure. The flag intent extra decides both for the back
 * button and after success whether to return to the previous page or open MainActivity and finish.
 */
package cn.evvovia.flowermanage.myflower;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.evvovia.flowermanage.MainActivity;
import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.HttpTool;
import cn.evvovia.flowermanage.tools.Tools;
import cn.evvovia.flowermanage.widget.ActionBar;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 修改昵称
 * <p/>
 */

public class MyUserNameActivity extends Activity {

    private EditText editOldName;
    private EditText editNewName;
    private TextView tvSubmit;
    private Handler myHandler;
    // 默认0，返回上一页；其他值，打开主界面并关闭当前页
    int flag;
    private ProgressDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_user_name);
        initView();
        addlisteners();
    }

    private void addlisteners() {
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or all-whitespace new name sends nothing and only shows a toast.
                if (! TextUtils.isEmpty(editNewName.getText().toString().trim())) {
                    String edit_user_name_url = Const.BUES_URL + "api.php"
                            + "?p=mybeacon.user.setUserInfo";
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("user_name", editNewName.getText()
                            .toString().trim());
                    // The stored user id is turned into text by concatenation so it can be sent as
                    // a body parameter.
                    params.addBodyParameter("user_id",
                            FiresSharedPreferences.getUserId(MyUserNameActivity.this)
                                    + "");
                    params.addBodyParameter("type", "1");
                    HttpTool.JsonPost(edit_user_name_url, myHandler, params,
                            MyUserNameActivity.this);
                    // The dialog is built after the request is started, but the reply is handled
                    // on the main thread only after this click handler returns, so pdialog is
                    // already set when the handler dismisses it.
                    pdialog = new ProgressDialog(MyUserNameActivity.this);
                    pdialog.setTitle("正在上传中...");
                    pdialog.setMessage("正在获取信息请稍候.......");
                    // Back can close the dialog, but touches outside it cannot.
                    pdialog.setCancelable(true);
                    pdialog.setCanceledOnTouchOutside(false);
                    pdialog.show();
                } else {
                    Tools.showInfo(MyUserNameActivity.this, "还没有修改昵称");
                }
            }
        });
    }

    private void initView() {
        ActionBar mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitle("修改昵称");
        mActionBar.setHomeAction(
                new ActionBar.IntentAction(MyUserNameActivity.this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // flag 0 behaves like the system back button; any other value
                                // opens MainActivity and finishes this screen.
                                if (flag == 0) {
                                    onBackPressed();
                                } else {
                                    Intent i = new Intent(MyUserNameActivity.this,
                                            MainActivity.class);
                                    startActivity(i);
                                    finish();
                                }
                            }
                        }, R.drawable.back_normal));
        // A missing extra gives 0, so the default is to go back to the previous page.
        flag = getIntent().getIntExtra("flag", 0);
        // Created in onCreate on the main thread, so the handler runs its messages on the main
        // looper and can touch views and dialogs.
        myHandler = new MyHandler();
        editOldName = (EditText) findViewById(R.id.edit_old_name);
        editNewName = (EditText) findViewById(R.id.edit_new_name);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        // The current name is filled in from preferences for display only; only the new name is
        // sent.
        editOldName.setText(FiresSharedPreferences.getUserName(MyUserNameActivity.this));
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 2 carries the response body in msg.obj; its toString() is parsed as JSON.
                case 2:
                    if (pdialog != null) {
                        pdialog.setCancelable(true);
                        pdialog.dismiss();
                    }
                    LogUtils.e(msg.obj.toString());
                    try {
                        JSONObject msgObject = new JSONObject(msg.obj.toString());
                        // ret 0 is success; any other value or a JSON parse error shows the same
                        // retry toast.
                        if (msgObject.getInt("ret")==0) {
                            if (flag == 0) {
                                onBackPressed();
                            } else {
                                Intent i = new Intent(MyUserNameActivity.this,
                                        MainActivity.class);
                                startActivity(i);
                                finish();
                            }
                            // finish() does not stop this method, so the name from the response's
                            // msg.user_name is still saved after navigation starts.
                            msgObject=msgObject.getJSONObject("msg");
                            FiresSharedPreferences.setUserName(MyUserNameActivity.this, msgObject.getString("user_name"));
                        } else {
                            Tools.showInfo(MyUserNameActivity.this, "修改昵称失败,请稍后重试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Tools.showInfo(MyUserNameActivity.this, "修改昵称失败,请稍后重试");
                    }
                    break;

                // what 3 always ends with the failure toast; the JSON parse result is not used.
                case 3:
                    if (pdialog != null) {
                        pdialog.setCancelable(true);
                        pdialog.dismiss();
                    }
                    try {
                        new JSONObject(msg.obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Tools.showInfo(MyUserNameActivity.this, "修改昵称失败,请稍后重试");
                    break;
            }
        }
    }

}
