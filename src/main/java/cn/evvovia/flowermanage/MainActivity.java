/*
 * Hosts the app's main screen: a bar of four tabs, each an icon and a label, above a content area
 * that holds one fragment at a time. init opens the tab whose index MainApp holds, and onClick
 * switches tabs; both restyle all four tabs, write the index back to MainApp and end in one of the
 * change methods. Those methods replace the fragment in content_container and rebuild the
 * ActionBar's actions. mSelectIndex must stay equal to the open tab, because onClick uses it to
 * find that tab's item. onKeyDown pops the fragment back stack first, and otherwise needs two back
 * presses within one second before it leaves for the home screen.
 */
package cn.evvovia.flowermanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvovia.flowermanage.botany.BotanyFra;
import cn.evvovia.flowermanage.flowers.FlowersFra;
import cn.evvovia.flowermanage.gardenplaza.GardenPlazaFra;
import cn.evvovia.flowermanage.gardenplaza.MyTopicActivity;
import cn.evvovia.flowermanage.myflower.MyFlowerFrm;
import cn.evvovia.flowermanage.widget.ActionBar;

import com.lidroid.xutils.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Fetched lazily; the change methods and onKeyDown each fill it first if it is still null.
     */
    private FragmentManager mFM = null;
    
    /**
     * Icons of tabs 0 to 3; the open tab's icon shows its pressed drawable and is made
     * unclickable, so a second tap on it does nothing.
     */
    private ImageView mBt1, mBt2, mBt3, mBt4;
    /**
     * Labels of tabs 0 to 3; the open tab's label gets the 0xff22CA38 colour and the other three
     * get 0xffC0C0C0.
     */
    private TextView  mtv1, mtv2, mtv3,mtv4;
    /**
     * Index of the open tab, 0 to 3, used as the child index into mTab_item_container; it must be
     * updated in every branch that changes the tab, or the open-tab check in onClick would test
     * the wrong item.
     */
    private int mSelectIndex = 0;
    public ActionBar actionBar;
    /**
     * Holds the last action created; the next change method removes every action from the bar,
     * whatever this field holds.
     */
    private ActionBar.IntentAction otherAction;
    /**
     * Parent of the tab items; getChildAt(i) is taken as the item of tab i.
     */
    private LinearLayout mTab_item_container;
    /**
     * Items of the tab left and the tab entered by the latest switch in onClick.
     */
    private View now, last;
    RelativeLayout content_container;
    public RelativeLayout tab_container;
    /**
     * Static, so it is shared by every instance of the activity. It is set on the first back press
     * and cleared by the timer one second later, or when the activity is destroyed.
     */
    private static Boolean isQuit = false;
    /**
     * Runs the one-second reset of isQuit on its own background thread; it is cancelled in
     * onDestroy.
     */
    private Timer timer = new Timer();

    /**
     * Set in init to the most recently created instance, so other classes can reach its public
     * ActionBar and tab container; a later onCreate overwrites it.
     */
    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // init must run after setContentView, since it looks up every view by id in that layout.
        init();
    }
    View v1, v2;

    /**
     * Binds the tab views and opens the tab whose index MainApp holds; MainApp.onCreate starts
     * that index at 1, so a fresh start opens the garden plaza tab.
     */
    private void init() {
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle("园丁园");
        mTab_item_container = (LinearLayout) findViewById(R.id.tab_item_container);
        mBt1 = (ImageView) findViewById(R.id.tab_bt_1);
        mBt2 = (ImageView) findViewById(R.id.tab_bt_2);
        mBt3 = (ImageView) findViewById(R.id.tab_bt_3);
        mBt4 = (ImageView) findViewById(R.id.tab_bt_4);
        mtv1 = (TextView) findViewById(R.id.tab_bt_text1);
        mtv2 = (TextView) findViewById(R.id.tab_bt_text2);
        mtv3 = (TextView) findViewById(R.id.tab_bt_text3);
        mtv4 = (TextView) findViewById(R.id.tab_bt_text4);

        // Icons and labels share this activity as their listener, so a tap on either one switches
        // to that tab.
        mBt1.setOnClickListener(this);
        mBt2.setOnClickListener(this);
        mBt3.setOnClickListener(this);
        mBt4.setOnClickListener(this);
        mtv1.setOnClickListener(this);
        mtv2.setOnClickListener(this);
        mtv3.setOnClickListener(this);
        mtv4.setOnClickListener(this);

        content_container = (RelativeLayout) findViewById(R.id.content_container);
        instance = this;
        tab_container = (RelativeLayout) findViewById(R.id.tab_container);

        //获取action的个数
        int actionCount = actionBar.getActionCount();
        LogUtils.e(MainApp.getInstance().getMainPostion()+"");
        LogUtils.e(((MainApp)getApplication()).getMainPostion()+"");
        // An index outside 0 to 3 matches no case, so no tab is highlighted and no fragment is
        // placed in the content area.
        switch (((MainApp)getApplication()).getMainPostion()) {
            case 0:
                //植物百科
                mBt1.setSelected(true);
                mBt2.setSelected(false);
                mBt3.setSelected(false);
                mBt4.setSelected(false);

                mBt1.setClickable(false);
                mBt2.setClickable(true);
                mBt3.setClickable(true);
                mBt4.setClickable(true);
                mtv1.setTextColor(0xff22CA38);
                mtv2.setTextColor(0xffC0C0C0);
                mtv3.setTextColor(0xffC0C0C0);
                mtv4.setTextColor(0xffC0C0C0);

                mBt1.setImageResource(R.drawable.icon1_press);
                mBt2.setImageResource(R.drawable.icon2_normal);
                mBt3.setImageResource(R.drawable.icon3_normal);
                mBt4.setImageResource(R.drawable.icon4_normal);
                mSelectIndex = 0;
                actionBar.setTitle("植物百科");
                // Removes only the last action, if there is one; changeBotanyEncyclopedia below
                // clears any that remain.
                if (actionCount != 0) {
                    actionBar.removeActionAt(actionCount - 1);
                }

                ((MainApp) getApplication()).setMainPostion(0);
                changeBotanyEncyclopedia();
                break;
            case 1:
                //花园广场
                mBt1.setSelected(false);
                mBt2.setSelected(true);
                mBt3.setSelected(false);
                mBt4.setSelected(false);

                mBt1.setClickable(true);
                mBt2.setClickable(false);
                mBt3.setClickable(true);
                mBt4.setClickable(true);

                mtv1.setTextColor(0xffC0C0C0);
                mtv2.setTextColor(0xff22CA38);
                mtv3.setTextColor(0xffC0C0C0);
                mtv4.setTextColor(0xffC0C0C0);

                mBt1.setImageResource(R.drawable.icon1_normal);
                mBt2.setImageResource(R.drawable.icon2_press);
                mBt3.setImageResource(R.drawable.icon3_normal);
                mBt4.setImageResource(R.drawable.icon4_normal);
                mSelectIndex =1;
                actionBar.setTitle("花园广场");
                if (actionCount != 0) {
                    actionBar.removeActionAt(actionCount - 1);
                }

                ((MainApp) getApplication()).setMainPostion(1);
                changeGardenPlaza();
                break;
            case 2:
                //养花宝典
                mBt1.setSelected(false);
                mBt2.setSelected(false);
                mBt3.setSelected(true);
                mBt4.setSelected(false);
                mBt1.setClickable(true);
                mBt2.setClickable(true);
                mBt3.setClickable(false);
                mBt4.setClickable(true);
                mtv1.setTextColor(0xffC0C0C0);
                mtv2.setTextColor(0xffC0C0C0);
                mtv3.setTextColor(0xff22CA38);
                mtv4.setTextColor(0xffC0C0C0);
                mBt1.setImageResource(R.drawable.icon1_normal);
                mBt2.setImageResource(R.drawable.icon2_normal);
                mBt3.setImageResource(R.drawable.icon3_press);
                mBt4.setImageResource(R.drawable.icon4_normal);
                mSelectIndex = 2;
                actionBar.setTitle("养花宝典");
                if (actionCount == 0) {
                    // 添加other动作
                    otherAction = new ActionBar.IntentAction(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, null);
                    actionBar.addAction(otherAction);
                }
                changeFlowers();
                ((MainApp) getApplication()).setMainPostion(2);
                break;
            case 3:
                //我的花园
                mBt1.setSelected(false);
                mBt2.setSelected(false);
                mBt3.setSelected(false);
                mBt4.setSelected(true);

                mBt1.setClickable(true);
                mBt2.setClickable(true);
                mBt3.setClickable(true);
                mBt4.setClickable(false);

                mBt1.setImageResource(R.drawable.icon1_normal);
                mBt2.setImageResource(R.drawable.icon2_normal);
                mBt3.setImageResource(R.drawable.icon3_normal);
                mBt4.setImageResource(R.drawable.icon4_press);

                mtv1.setTextColor(0xffC0C0C0);
                mtv2.setTextColor(0xffC0C0C0);
                mtv3.setTextColor(0xffC0C0C0);
                mtv4.setTextColor(0xff22CA38);

                mSelectIndex =3;
                actionBar.setTitle("我的花园");
                if (actionCount != 0) {
                    actionBar.removeActionAt(actionCount - 1);
                }
                changeMyFlower();
                ((MainApp) getApplication()).setMainPostion(3);
                break;
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Each tab's icon and label are handled alike. Every branch resets all four icons, colours and
     * clickable flags, then stores the index in MainApp before swapping the fragment.
     */
    @Override
    public void onClick(View v) {
        // The open tab's label does nothing, as its unclickable icon does.
        if (v.getParent() == mTab_item_container.getChildAt(mSelectIndex)) {
            return;
        }
        // The icon and label ids of one tab share a case, so both lead to the same switch.
        switch (v.getId()) {
            case R.id.tab_bt_1:
            case R.id.tab_bt_text1:
                // last must be read before mSelectIndex is overwritten below, or it would point at
                // the new tab instead of the old one.
                last = mTab_item_container.getChildAt(mSelectIndex);
                now = mTab_item_container.getChildAt(0);
                mtv1.setTextColor(0xff22CA38);
                mtv2.setTextColor(0xffC0C0C0);
                mtv3.setTextColor(0xffC0C0C0);
                mtv4.setTextColor(0xffC0C0C0);
                mBt1.setClickable(false);
                mBt2.setClickable(true);
                mBt3.setClickable(true);
                mBt4.setClickable(true);
                mBt1.setImageResource(R.drawable.icon1_press);
                mBt2.setImageResource(R.drawable.icon2_normal);
                mBt3.setImageResource(R.drawable.icon3_normal);
                mBt4.setImageResource(R.drawable.icon4_normal);
                mSelectIndex = 0;
                actionBar.setTitle("植物百科");
                LogUtils.e("植物百科_____________________");

                ((MainApp) getApplication()).setMainPostion(0);

                changeBotanyEncyclopedia();
                break;
            case R.id.tab_bt_2:
            case R.id.tab_bt_text2:
                last = mTab_item_container.getChildAt(mSelectIndex);
                now = mTab_item_container.getChildAt(1);
                mSelectIndex = 1;
                mBt1.setClickable(true);
                mBt2.setClickable(false);
                mBt3.setClickable(true);
                mBt4.setClickable(true);
                mBt1.setImageResource(R.drawable.icon1_normal);

                mBt2.setImageResource(R.drawable.icon2_press);
                mBt3.setImageResource(R.drawable.icon3_normal);
                mBt4.setImageResource(R.drawable.icon4_normal);

                mtv1.setTextColor(0xffC0C0C0);
                mtv2.setTextColor(0xff22CA38);
                mtv3.setTextColor(0xffC0C0C0);
                mtv4.setTextColor(0xffC0C0C0);
                actionBar.setTitle("花园广场");

                ((MainApp) getApplication()).setMainPostion(1);
                changeGardenPlaza();
                break;
            case R.id.tab_bt_3:
            case R.id.tab_bt_text3:
                // For example, with tab 1 open, a tap on tab_bt_text3 gives last = child 1, now =
                // child 2, mSelectIndex = 2, the title 养花宝典 and a new FlowersFra.
                last = mTab_item_container.getChildAt(mSelectIndex);
                now = mTab_item_container.getChildAt(2);
                mSelectIndex = 2;
                mBt1.setClickable(true);
                mBt2.setClickable(true);
                mBt3.setClickable(false);
                mBt4.setClickable(true);
                mBt1.setImageResource(R.drawable.icon1_normal);
                mBt2.setImageResource(R.drawable.icon2_normal);
                mBt3.setImageResource(R.drawable.icon3_press);
                mBt4.setImageResource(R.drawable.icon4_normal);

                mtv1.setTextColor(0xffC0C0C0);
                mtv2.setTextColor(0xffC0C0C0);
                mtv3.setTextColor(0xff22CA38);
                mtv4.setTextColor(0xffC0C0C0);
                actionBar.setTitle("养花宝典");

                ((MainApp) getApplication()).setMainPostion(2);

                changeFlowers();
                break;
            case R.id.tab_bt_4:
            case R.id.tab_bt_text4:
                last = mTab_item_container.getChildAt(mSelectIndex);
                now = mTab_item_container.getChildAt(3);
                mBt1.setImageResource(R.drawable.icon1_normal);
                mBt2.setImageResource(R.drawable.icon2_normal);
                mBt3.setImageResource(R.drawable.icon3_normal);
                mBt4.setImageResource(R.drawable.icon4_press);

                mtv1.setTextColor(0xffC0C0C0);
                mtv2.setTextColor(0xffC0C0C0);
                mtv3.setTextColor(0xffC0C0C0);
                mtv4.setTextColor(0xff22CA38);
                mBt1.setClickable(true);
                mBt2.setClickable(true);
                mBt3.setClickable(true);
                mBt4.setClickable(false);
                mSelectIndex = 3;
                actionBar.setTitle("我的花园");
                ((MainApp) getApplication()).setMainPostion(3);
                changeMyFlower();
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows a new GardenPlazaFra, then leaves the bar with a single add action that opens
     * MyTopicActivity; each call builds a fresh fragment and does not reuse the old one.
     */
    private void changeGardenPlaza() {

        Fragment f = new GardenPlazaFra();
        if (mFM == null)
            mFM = getSupportFragmentManager();
        FragmentTransaction ft = mFM.beginTransaction();
        ft.replace(R.id.content_container, f);
        // commitAllowingStateLoss does not throw if the activity's state has already been saved,
        // as commit would, but the replace can then be lost when the activity is restored.
        ft.commitAllowingStateLoss();
        int actionCount = actionBar.getActionCount();
        // Removes from the highest index down, so each index stays valid as the list shrinks; with
        // 2 actions it removes index 1, then index 0.
        while (actionCount != 0) {
            actionCount--;
            actionBar.removeActionAt(actionCount);

        }
        // The action is rebuilt on every call, since the loop above has just removed any earlier
        // one.
        otherAction = new ActionBar.IntentAction(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyTopicActivity.class);
                startActivity(intent);
            }
        }, R.drawable.icon_add_normal);
        actionBar.addAction(otherAction);
        actionBar.clearHomeAction();
        Log.e("MainActivityOnResume", "changePerson");
    }

    /**
     * Same steps as changeGardenPlaza, with FlowersFra as the fragment and no action added after
     * the bar is cleared.
     */
    public void changeFlowers() {
        Fragment f = new FlowersFra();
        if (mFM == null) {
            mFM = getSupportFragmentManager();
        }
        FragmentTransaction ft = mFM.beginTransaction();
        ft.replace(R.id.content_container, f);
        ft.commitAllowingStateLoss();

        int actionCount = actionBar.getActionCount();
        while (actionCount != 0) {

            actionCount--;
            actionBar.removeActionAt(actionCount);

        }

        actionBar.clearHomeAction();
        LogUtils.e("changeBussiness");
    }

    /**
     * Same steps as changeFlowers, with a new BotanyFra as the fragment.
     */
    public void changeBotanyEncyclopedia() {
        Fragment f = new BotanyFra();
        if (mFM == null)
            mFM = getSupportFragmentManager();
        FragmentTransaction ft = mFM.beginTransaction();
        ft.replace(R.id.content_container, f);
        ft.commitAllowingStateLoss();
        int actionCount = actionBar.getActionCount();
        while (actionCount != 0) {

            actionCount--;
            actionBar.removeActionAt(actionCount);

        }

        actionBar.clearHomeAction();
        Log.e("MainActivityOnResume", "changeMessage");
    }


    /**
     * Same steps as changeFlowers, with a new MyFlowerFrm as the fragment.
     */
    public void changeMyFlower() {
        Fragment f = new MyFlowerFrm();
        if (mFM == null)
            mFM = getSupportFragmentManager();
        FragmentTransaction ft = mFM.beginTransaction();
        ft.replace(R.id.content_container, f);
        ft.commitAllowingStateLoss();

        int actionCount = actionBar.getActionCount();
        while (actionCount != 0) {
            actionCount--;
            actionBar.removeActionAt(actionCount);
        }
        actionBar.clearHomeAction();
        Log.e("MainActivityOnResume", "changeSetting");
    }

    /**
     * Wraps a plain-text ACTION_SEND intent in a system chooser titled "Share", so the user picks
     * the app that receives the text.
     */
    private Intent createShareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Shared from the ActionBar widget.");
        return Intent.createChooser(intent, "Share");
    }

    /**
     * Acts only on the back key; the method returns false for every key, so no key press is
     * reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFM == null)
                mFM = getSupportFragmentManager();

            // Back stack entries are popped first, one per press; the exit logic runs only once
            // the stack is empty.
            if (mFM.getBackStackEntryCount() > 0) {
                actionBar.clearHomeAction();
                mFM.popBackStack();
            } else if (!isQuit) { // 这里对短时间内按下的两次点击事件加以区分，按下的事件差>1s时，不认为有效，不退出程序
                // First press with an empty stack sets the flag and schedules its reset 1000 ms
                // later on the timer's thread; a second press within that second reaches the else
                // branch below.
                isQuit = true;
                Toast.makeText(getBaseContext(), "再次点击确定退出软件", Toast.LENGTH_SHORT).show();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        isQuit = false;
                    }
                };
                timer.schedule(task, 1000);
            } else {// 回到home页面
                // FLAG_ACTIVITY_NEW_TASK is set because the home screen is started as its own
                // task; this activity is then finished.
                Intent intenthome = new Intent(Intent.ACTION_MAIN);
                intenthome.addCategory(Intent.CATEGORY_HOME);
                intenthome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intenthome);
                this.finish();
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer drops any pending reset, so isQuit is cleared here instead; because
        // it is static, it would otherwise stay true for the next instance of the activity.
        timer.cancel();
        isQuit = false;
        super.onDestroy();
    }

}
