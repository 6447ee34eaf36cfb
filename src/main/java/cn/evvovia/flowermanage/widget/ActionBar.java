/*
 * A custom title bar inflated from a layout into itself. It has a home button, a title, a row of
 * action views and a separate one-slot container for a count action. Each Action supplies a
 * drawable or text plus a click handler, and actionView turns it into an ImageButton or TextView
 * wired to performAction.
 */
package cn.evvovia.flowermanage.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvovia.flowermanage.R;

/**
 * 标题栏: 左边一个返回(home)动作, 中间标题, 右边若干动作(图标或文字), 动作左边可放一个"N跟帖"总数动作.
 */
public class ActionBar extends RelativeLayout {
	private ImageButton home;
	private TextView title;
	private LinearLayout actions, total;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.actionbar, this);
		home = (ImageButton) findViewById(R.id.actionbar_home);
		title = (TextView) findViewById(R.id.actionbar_title);
		actions = (LinearLayout) findViewById(R.id.actionbar_actions);
		total = (LinearLayout) findViewById(R.id.actionbar_total);
		// A background set in XML is kept; the default colour applies only when none was given.
		if (getBackground() == null) {
			setBackgroundResource(R.color.widget_actionbar_bg);
		}
		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.widget_actionbar_height));
	}

	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	public void setHomeAction(final Action action) {
		// Only the drawable is used here, so a text-only action shows no icon; calling again
		// replaces the listener.
		home.setImageResource(action.getDrawable());
		home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				action.performAction(v);
			}
		});
		home.setVisibility(View.VISIBLE);
	}

	public void clearHomeAction() {
		home.setVisibility(View.GONE);
	}

	public void addAction(Action action) {
		// Actions are added after the existing ones in call order, so index 0 in removeActionAt is
		// the first one added.
		actions.addView(actionView(action));
	}

	/** 总数动作只有一个, 再次添加时替换旧的. */
	public void addTotalAction(Action action) {
		total.removeAllViews();
		total.addView(actionView(action));
	}

	public void removeActionAt(int index) {
		// The index counts only the ordinary actions, not the total slot.
		actions.removeViewAt(index);
	}

	public int getActionCount() {
		return actions.getChildCount();
	}

	private View actionView(final Action action) {
		View view;
		// Drawable 0 means a text action; any non-zero id makes an icon button and getText is
		// ignored.
		if (action.getDrawable() != 0) {
			ImageButton button = new ImageButton(getContext());
			// Resource 0 removes the default button background so only the icon shows.
			button.setBackgroundResource(0);
			button.setImageResource(action.getDrawable());
			view = button;
		} else {
			TextView text = new TextView(getContext());
			text.setText(action.getText());
			text.setTextColor(Color.WHITE);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			text.setGravity(Gravity.CENTER);
			view = text;
		}
		// 8 dp converted to pixels; at density 2.0 that is 16 px on each side.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		view.setPadding(pad, 0, pad, 0);
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				action.performAction(v);
			}
		});
		return view;
	}

	public interface Action {
		/** 图标资源, 0 表示文字动作 */
		int getDrawable();

		CharSequence getText();

		void performAction(View view);
	}

	public static class IntentAction implements Action {
		private final View.OnClickListener listener;
		private final int drawable;
		private final String text;

		public IntentAction(Context context, View.OnClickListener listener, int drawable) {
			this.listener = listener;
			this.drawable = drawable;
			this.text = null;
		}

		public IntentAction(Context context, View.OnClickListener listener, String text) {
			this.listener = listener;
			this.drawable = 0;
			this.text = text;
		}

		@Override
		public int getDrawable() {
			return drawable;
		}

		@Override
		public CharSequence getText() {
			return text;
		}

		@Override
		public void performAction(View view) {
			// Clicks are forwarded to the given listener with the tapped view.
			listener.onClick(view);
		}
	}
}
