/*
 * Builds dialogs from a fixed layout whose message area shows either the builder's text or, when
 * no text is set, a caller-supplied view. create() inflates that layout into a new themed
 * CustomDialog, records it in the shared static field and returns it. shows(time) displays the
 * dialog and closes it after the given number of milliseconds.
 */
package cn.evvovia.flowermanage.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvovia.flowermanage.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CustomDialog extends Dialog {
	/**
	 * This is static, so it holds only the dialog most recently created by any Builder.
	 */
	static CustomDialog dialog;
	/**
	 * One scheduler thread serves every CustomDialog, so pending auto-dismiss timers from all
	 * dialogs run one after another on that thread.
	 */
	private static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The dialog is shown first so the delay counts from display. For example, shows(2000) closes
	 * the dialog about two seconds later from the scheduler thread, and a delay of zero or less
	 * runs the dismiss at once.
	 */
	public void shows(long time) {
		final Runnable runner = new Runnable() {

			@Override
			public void run() {
				dismiss();
			}
		};
		show();
		executor.schedule(runner, time, TimeUnit.MILLISECONDS);
	}

	public static class Builder {
		private Context context;
		private String message;
		private TextView t;
		private View contentView;
		View layout;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			// Resolves the string resource through the builder's context when this setter is
			// called, not at create().
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			return this;
		}

		public Builder setTitle(String title) {
			return this;
		}

		/**
		 * Set a custom content view for the Dialog.
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			dialog = new CustomDialog(context, R.style.Dialog);
			layout = inflater.inflate(R.layout.dialog_normal_layout, null);
			dialog.addContentView(layout, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			// Text wins: when both a message and a content view are set, the content view is
			// ignored.
			if (message != null) {

				t = (TextView) layout.findViewById(R.id.message);
				t.setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.message))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.message)).addView(
						contentView,
						new LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			// Cancelable, so the back key closes the dialog as well as the timer.
			dialog.setCancelable(true);
			return dialog;
		}
	}
}
