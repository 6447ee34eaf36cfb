/*
 * Shows the purchase agreement screen. It loads the agreement layout, titles the custom action bar
 * "购买协议", and makes the bar's home button behave like the system back key to close the screen.
 */
package cn.evvovia.flowermanage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.evvovia.flowermanage.widget.ActionBar;

public class AgreementActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement);
		ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
		actionBar.setTitle("购买协议");
		actionBar.setHomeAction(new ActionBar.IntentAction(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, R.drawable.back_normal));
	}
}
