/*
 * Application object that holds process-wide state: the main tab index that MainActivity reads and
 * writes, two other position values and a device id. onCreate stores the instance for getInstance
 * and starts the main tab index at 1; getInstance returns null until onCreate has run.
 */
package cn.evvovia.flowermanage;

import android.app.Application;

import cn.evvovia.flowermanage.tools.FiresSharedPreferences;

public class MainApp extends Application {
    private static MainApp instance;
    String telephoneIMEI;
    int postion;
    int mainPostion;
    int choseActivity;

    public int getChoseActivity() {
        return choseActivity;
    }

    public void setChoseActivity(int choseActivity) {
        this.choseActivity = choseActivity;
    }

    public int getMainPostion() {
        return mainPostion;
    }

    public void setMainPostion(int mainPostion) {
        this.mainPostion = mainPostion;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 设置postion值
        mainPostion = 1;

    }


    /**
     * When the field is null, the value comes from FiresSharedPreferences and is not stored in the
     * field, so each such call reads it again.
     */
    public String getTelephoneIMEI() {
        if (telephoneIMEI == null) {
            return FiresSharedPreferences.getTelephoneIMEI(getApplicationContext());
        } else {
            return telephoneIMEI;
        }
    }

    public void setTelephoneIMEI(String telephoneIMEI) {
        this.telephoneIMEI = telephoneIMEI;
    }

    public static MainApp getInstance() {
        return instance;
    }


}
