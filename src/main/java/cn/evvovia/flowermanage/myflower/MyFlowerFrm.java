/*
 * Runs a settings screen where rows open other activities, one switch controls whether images are
 * shown, and another clears cached images and files. The exit button never acts directly. It asks
 * the server for the user id tied to the device IMEI, and mHandler gets the reply. mHandler stores
 * the id and name, then either wipes local data and opens LoginActivity (login state 0) or asks
 * for confirmation before the wipe in quitLogin. init, run from onCreateView, must come before any
 * click or reply, since it creates the db and mTencent that the wipe methods use.
 */
package cn.evvovia.flowermanage.myflower;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.evvovia.flowermanage.LoginActivity;
import cn.evvovia.flowermanage.MainApp;
import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.model.MyTopic;
import cn.evvovia.flowermanage.model.RecentNews;
import cn.evvovia.flowermanage.model.Topic;
import cn.evvovia.flowermanage.model.Users;
import cn.evvovia.flowermanage.service.NetworkConnectChangedReceiver;
import cn.evvovia.flowermanage.tools.Const;
import cn.evvovia.flowermanage.tools.FileTools;
import cn.evvovia.flowermanage.tools.FiresSharedPreferences;
import cn.evvovia.flowermanage.tools.HttpTool;
import cn.evvovia.flowermanage.tools.PhoneTools;
import cn.evvovia.flowermanage.tools.Tools;
import cn.evvovia.flowermanage.widget.CheckSwitchButton;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.tencent.tauth.Tencent;

import java.io.File;

import org.json.JSONObject;

public class MyFlowerFrm extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private LinearLayout shareSet, aboutUs, mypublish, myusername;
    private MainApp app = MainApp.getInstance();
    private View v1;
    private CheckSwitchButton checkShowImg, checkClearImg, checkPush;
    /**
     * Resolved once when the fragment is built. tmp below is this external storage root plus
     * "/tmp/", a directory the clear-cache switch empties.
     */
    private String LOCAL_PATH = Environment.getExternalStorageDirectory().getPath();
    private String tmp = LOCAL_PATH + "/tmp/";
    private Button mB_exit;
    private ImageView share_image, about_image, mypublish_image, myusername_image;
    /**
     * Static, so all instances share it. It is set from APP_ID in init just before
     * Tencent.createInstance.
     */
    public static String mAppid;
    private final String APP_ID = "YOUR_QQ_APP_ID";
    private Handler mHandler;
    private Tencent mTencent;
    /**
     * Created in init. Both wipe methods delete the Topic, RecentNews, Users and MyTopic tables
     * through it.
     */
    DbUtils db;

    /**
     * Used only to schedule runnable 3 s after the clear-cache switch changes.
     */
    Handler handler = new Handler();
    /**
     * Turns the clear-cache switch back on and re-enables it. If setChecked notifies the listener,
     * onCheckedChanged posts this runnable again. removeCallbacks right after it drops that
     * repost; with the two lines swapped, the repost would survive and run once more.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            checkClearImg.setChecked(true);
            handler.removeCallbacks(this);
            checkClearImg.setEnabled(true);
        }

    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment,
     * normally the main thread. That lets handleMessage touch views and show a dialog.
     */
    public MyFlowerFrm() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Case 0 carries the JSON reply text in msg.obj; case 1 just sends the request
                // again.
                switch (msg.what) {
                    case 0:
                        try {
                            JSONObject msgObject = new JSONObject(msg.obj.toString());

                            // Only ret 0 is acted on; any other value ends the exit click
                            // silently. The id and name are saved before the login state picks a
                            // path: state 0 wipes local data and goes to login, and any other
                            // state asks for logout confirmation first.
                            if (msgObject.getInt("ret") == 0) {
                                msgObject = msgObject.getJSONObject("msg");
                                FiresSharedPreferences.setUserId(MyFlowerFrm.this.getActivity(),
                                        msgObject.getInt("user_id"));
                                FiresSharedPreferences.setUserName(MyFlowerFrm.this.getActivity(),
                                        msgObject.getString("user_name"));
                                if (FiresSharedPreferences.getUserStates(MyFlowerFrm.this.getActivity()) == 0) {
                                    quitToLogin();
                                } else {
                                    MyFlowerFrm.this.builddialog();
                                }
                            }
                        } catch (Exception e) {
                            // Bad JSON, a missing key or a null msg.obj ends up here. The toast is
                            // skipped once the fragment is detached, because getActivity then
                            // returns null.
                            if (getActivity() != null)
                                Tools.showInfo(getActivity(), "访问出错,请稍候重试");
                        }
                        break;
                    case 1:
                        getUserId();
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v1 = inflater.inflate(R.layout.setting, null);
        init(v1);
        return v1;
    }

    /**
     * mTencent and db are created before any listener is set. Both switches get their listener
     * before setChecked is called, so these initial values can reach onCheckedChanged too.
     */
    private void init(View v) {
        mAppid = APP_ID;
        mTencent = Tencent.createInstance(mAppid, this.getActivity());
        db = DbUtils.create(getActivity());
        db.configAllowTransaction(true);
        db.configDebug(true);
        mB_exit = (Button) v.findViewById(R.id.setting_exit);
        mB_exit.setOnClickListener(this);
        shareSet = (LinearLayout) v.findViewById(R.id.setting_shareset);
        shareSet.setOnClickListener(this);
        mypublish = (LinearLayout) v.findViewById(R.id.setting_mypublish);
        mypublish.setOnClickListener(this);
        myusername = (LinearLayout) v.findViewById(R.id.setting_my_user_name);
        myusername.setOnClickListener(this);
        aboutUs = (LinearLayout) v.findViewById(R.id.setting_aboutus);
        aboutUs.setOnClickListener(this);
        checkShowImg = (CheckSwitchButton) v.findViewById(R.id.setting_showimg);
        checkShowImg.setOnCheckedChangeListener(this);
        checkClearImg = (CheckSwitchButton) v.findViewById(R.id.setting_clearimg);
        checkClearImg.setOnCheckedChangeListener(this);
        // The clear-cache switch starts checked; only unchecking it clears anything.
        checkClearImg.setChecked(true);
        // The show-image switch is the inverse of XianShi: XianShi true means the switch is off,
        // the same mapping onCheckedChanged writes.
        checkShowImg.setChecked(!FiresSharedPreferences.getXianShi(getActivity()));
        share_image = (ImageView) v.findViewById(R.id.setting_share_image);
        about_image = (ImageView) v.findViewById(R.id.setting_aboutus_image);
        mypublish_image = (ImageView) v.findViewById(R.id.setting_mypublish_image);
        myusername_image = (ImageView) v.findViewById(R.id.setting_my_user_name_image);
        addListener();

        // Any non-zero login state shows the logout label and 0 shows the login label; both go
        // through getUserId on click.
        if (FiresSharedPreferences.getUserStates(getActivity()) != 0) {
            mB_exit.setText("退出登录");
        } else {
            mB_exit.setText("登录");
        }

    }

    /**
     * Gives each row's arrow a pressed look: down and move show the pressed arrow, up and cancel
     * restore the normal one. Each listener returns false, so the touch is not consumed and the
     * row's click still reaches onClick.
     */
    private void addListener() {
        shareSet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    share_image.setBackgroundResource(R.drawable.next_arrow_press);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    share_image.setBackgroundResource(R.drawable.next_arrow_press);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    share_image.setBackgroundResource(R.drawable.next_arrow_normal);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    share_image.setBackgroundResource(R.drawable.next_arrow_normal);
                }
                return false;
            }
        });
        myusername.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    myusername_image.setBackgroundResource(R.drawable.next_arrow_press);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    myusername_image.setBackgroundResource(R.drawable.next_arrow_press);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    myusername_image.setBackgroundResource(R.drawable.next_arrow_normal);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    myusername_image.setBackgroundResource(R.drawable.next_arrow_normal);
                }
                return false;
            }
        });
        mypublish.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mypublish_image.setBackgroundResource(R.drawable.next_arrow_press);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mypublish_image.setBackgroundResource(R.drawable.next_arrow_press);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mypublish_image.setBackgroundResource(R.drawable.next_arrow_normal);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mypublish_image.setBackgroundResource(R.drawable.next_arrow_normal);
                }
                return false;
            }
        });
        aboutUs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    about_image.setBackgroundResource(R.drawable.next_arrow_press);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    about_image.setBackgroundResource(R.drawable.next_arrow_press);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    about_image.setBackgroundResource(R.drawable.next_arrow_normal);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    about_image.setBackgroundResource(R.drawable.next_arrow_normal);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_my_user_name:
                if (FiresSharedPreferences.getUserStates(getActivity()) != 0) {
                    Intent intentMyUserName = new Intent(getActivity(), MyUserNameActivity.class);
                    intentMyUserName.putExtra("flag", 0);
                    startActivity(intentMyUserName);
                } else {
                    Tools.showInfo(getActivity(), "你还没有登录不能修改用户名");
                }
                break;
            case R.id.setting_mypublish:
                Intent intentMypublish = new Intent(getActivity(), MyPublishActivity.class);
                startActivity(intentMypublish);
                break;
            case R.id.setting_shareset:
                Intent intentSharset = new Intent(getActivity(), ShareSetActivity.class);
                startActivity(intentSharset);
                break;
            case R.id.setting_aboutus:
                Intent intentAboutus = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intentAboutus);
                break;
            // The server round trip started here decides, in mHandler, between quitToLogin and
            // builddialog.
            case R.id.setting_exit:
                getUserId();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the IMEI as device_id to the plants.user.getUserId endpoint under Const.BUES_URL, with
     * mHandler handed over for the reply. It returns before any answer arrives.
     */
    private void getUserId() {
        String telephoneIMEI = PhoneTools.getPhoneIMEI(getActivity());

        String url = Const.BUES_URL + "api.php?p=plants.user.getUserId&device_id=" + telephoneIMEI;
        HttpTool.JsonGet(url, mHandler, getActivity());

    }

    /**
     * Used when no one is logged in. It clears the three bitmap caches, the four local tables and
     * the app files directory. It then resets preferences so images show, stores main position 2
     * and the first-in flag, drops any Weibo token and stores the current IMEI. Finally it opens
     * LoginActivity with type "first"; CLEAR_TOP removes activities above an existing
     * LoginActivity, and finishing the host keeps back from returning here.
     */
    private void quitToLogin() {
        BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.clearCache();
        bitmapUtils.clearDiskCache();
        bitmapUtils.clearMemoryCache();
        try {
            db.deleteAll(Topic.class);
            db.deleteAll(RecentNews.class);
            db.deleteAll(Users.class);
            db.deleteAll(MyTopic.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        deleteTmp(FileTools.getFilePath() + "cn.evvovia.flowermanage/files/");
        FiresSharedPreferences.setXianShi(getActivity(), true);
        FiresSharedPreferences.setShowImage(getActivity(), true);
        FiresSharedPreferences.setMainPostion(getActivity(), 2);
        FiresSharedPreferences.setIsFirstIn(getActivity(), true);
        FiresSharedPreferences.clearWeiboToken(getActivity());
        FiresSharedPreferences.setTelephoneIMEI(getActivity(), PhoneTools.getPhoneIMEI(getActivity()));
        FiresSharedPreferences.setSetUserName(getActivity(), false);
        app.setMainPostion(1);
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", "first");
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Only confirm runs quitLogin. Cancel just dismisses, leaving data in place, along with the id
     * and name mHandler already saved.
     */
    public void builddialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
        ad.setTitle("退出登录");
        ad.setMessage("是否退出登录？\n退出登录将清除您的所有信息!");
        ad.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                quitLogin();
            }
        });
        ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ad.create().show();
    }

    /**
     * Wipes the same caches, tables and files as quitToLogin. It also logs out of Tencent for
     * login state 1 and clears first-run data through clearFirst. It sets first-in to false and
     * set-user-name to true, then only finishes the host activity without opening another screen.
     */
    public void quitLogin() {
        BitmapUtils utils = new BitmapUtils(getActivity());
        utils.clearCache();
        utils.clearDiskCache();
        utils.clearMemoryCache();
        try {
            db.deleteAll(Topic.class);
            db.deleteAll(RecentNews.class);
            db.deleteAll(Users.class);
            db.deleteAll(MyTopic.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (FiresSharedPreferences.getUserStates(getActivity()) == 1) {
            mTencent.logout(getActivity());
        }
        deleteTmp(FileTools.getFilePath() + "cn.evvovia.flowermanage/files/");
        FiresSharedPreferences.clearFirst(getActivity());
        FiresSharedPreferences.setMainPostion(getActivity(), 2);
        FiresSharedPreferences.setIsFirstIn(getActivity(), false);
        FiresSharedPreferences.setTelephoneIMEI(getActivity(), PhoneTools.getPhoneIMEI(getActivity()));
        FiresSharedPreferences.setSetUserName(getActivity(), true);
        FiresSharedPreferences.clearWeiboToken(getActivity());
        app.setMainPostion(1);
        getActivity().finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.setting_showimg:
                // Both branches store the new preference and then rerun
                // NetworkConnectChangedReceiver.checkNetState.
                if (!isChecked) {
                    FiresSharedPreferences.setXianShi(getActivity(), true);
                    NetworkConnectChangedReceiver.checkNetState(getActivity());
                } else {
                    FiresSharedPreferences.setXianShi(getActivity(), false);
                    NetworkConnectChangedReceiver.checkNetState(getActivity());
                }
                break;
            case R.id.setting_clearimg:
                // The switch is disabled at once so it can't be flipped again until runnable
                // restores it. For example, flipped off at t=0, it is checked and enabled again at
                // t=3 s.
                if (!isChecked) {
                    checkClearImg.setEnabled(false);
                    File f = new File(FileTools.getFilePath() + "/cn.evvovia.flowermanage/files/");
                    // An existing but empty files directory means nothing to clear, so only the
                    // notice and the 3 s restore happen.
                    if (f.exists() && f.listFiles().length == 0) {
                        Toast.makeText(getActivity(), "无需清理", Toast.LENGTH_SHORT).show();
                        handler.postDelayed(runnable, 3000);
                        return;
                    }
                    // Clears the image caches, the app files directory, the external tmp directory
                    // and the single topicshow.jpg file.
                    BitmapUtils utils = new BitmapUtils(getActivity());
                    utils.clearCache();
                    utils.clearDiskCache();
                    utils.clearMemoryCache();
                    deleteTmp(FileTools.getFilePath() + "/cn.evvovia.flowermanage/files/");
                    deleteTmp(tmp);
                    File file = new File(FileTools.getFilePath() + "/topicshow.jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    Toast.makeText(getActivity(), "清理完毕", Toast.LENGTH_SHORT).show();
                }
                // Also reached when the switch turns on, including through the runnable's own
                // setChecked(true).
                handler.postDelayed(runnable, 3000);
                break;
        }
    }

    /** 删除该目录中的所有文件 */
    public void deleteTmp(String path) {
        File f = new File(path);
        // A missing path or a plain file is left alone.
        if (!f.exists() || !f.isDirectory())
            return;
        File[] fl = f.listFiles();
        // File.delete removes only files and empty directories. A subdirectory with content
        // survives, and the parent then stays too because the check below finds it non-empty.
        for (int i = 0; i < fl.length; i++) {
            fl[i].delete();
        }
        if (f.exists() && f.list().length == 0) {
            f.delete();
        }
    }
}
