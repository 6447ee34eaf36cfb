/*
 * Shows the about screen from the share_aboutus layout, with a title bar whose home icon only
 * calls onBackPressed, so it returns to whatever screen opened this one.
 */
package cn.evvovia.flowermanage.myflower;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.widget.ActionBar;

public class AboutUsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_aboutus);
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle("关于我们");
        actionBar.setHomeAction(new ActionBar.IntentAction(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, R.drawable.back_normal));
    }
}
