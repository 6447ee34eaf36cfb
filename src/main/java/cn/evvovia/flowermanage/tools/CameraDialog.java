/*
 * Shows a full-screen popup menu with camera, album and cancel buttons over a dimmed background,
 * anchored to the bottom of the window that holds the given view. Each button gets a touch
 * listener that tints its label while pressed and a click listener that first closes the popup.
 * The camera and album buttons then start an activity for result on the given activity: request
 * code 2 for a photo written to a fixed file, and 1 for an image picked from the gallery. That
 * activity's onActivityResult has to handle both codes.
 */
package cn.evvovia.flowermanage.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.evvovia.flowermanage.R;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;

public class CameraDialog {
	/**
	 * The touch listeners reach the labels through these static fields, so each showUp call
	 * rebinds them to the labels of its own popup.
	 */
	private static TextView tvCamera;
	private static TextView tvAlbum;
	private static TextView tvCancel;

	public static void showUp(Context context, View v, final Activity activity) {

		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.GRAY);
		TextView largeText = new TextView(context);
		largeText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		largeText.setTextColor(Color.WHITE);
		layout.addView(largeText);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(R.layout.alertdialog, null);
		LinearLayout layout1 = (LinearLayout) mMenuView
				.findViewById(R.id.pop_layout);
		// The popup is built around the inner layout first, but the whole inflated menu replaces
		// it as content before showing, so the buttons looked up below are the ones on screen.
		final PopupWindow popupWindow = new PopupWindow(layout1,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		tvCamera = (TextView) mMenuView.findViewById(R.id.tv_photograph);
		tvAlbum = (TextView) mMenuView.findViewById(R.id.tv_photoalbum);
		tvCancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);

		ImageButton camera = (ImageButton) mMenuView
				.findViewById(R.id.btn_take_photo);
		ImageButton album = (ImageButton) mMenuView
				.findViewById(R.id.btn_pick_photo);
		ImageButton cancel = (ImageButton) mMenuView
				.findViewById(R.id.btn_cancel);
		// 设置按钮监听
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Returning false leaves the event unconsumed, so the click listener still fires. DOWN and
		// MOVE set the highlight colour, UP and CANCEL restore black, and any other action leaves
		// the colour as it is; the other two buttons follow the same pattern.
		cancel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tvCancel.setTextColor(0xff22ac38);
				} else if (event.getAction() == (MotionEvent.ACTION_MOVE)) {
					tvCancel.setTextColor(0xff22ac38);
				} else if (event.getAction() == (MotionEvent.ACTION_CANCEL)) {
					tvCancel.setTextColor(Color.BLACK);
				} else if (event.getAction() == (MotionEvent.ACTION_UP)) {
					tvCancel.setTextColor(Color.BLACK);
				}
				return false;
			}
		});
		// 设置按钮监听
		camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				// Any earlier photo at this path is deleted first, so a cancelled capture leaves
				// no stale image where the result handler will look.
				File file = new File(FileTools.getFilePath(),
						"/topicshow.jpg");
				if (file.exists()) {
					file.delete();
				}
				// With EXTRA_OUTPUT the camera app writes the full-size image to this file Uri
				// instead of returning it in the result Intent, so code handling request code 2
				// must read the image from the same path.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(FileTools.getFilePath(),
								"/topicshow.jpg")));
				activity.startActivityForResult(intent, 2);
			}
		});
		camera.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tvCamera.setTextColor(0xff22ac38);
				} else if (event.getAction() == (MotionEvent.ACTION_MOVE)) {
					tvCamera.setTextColor(0xff22ac38);
				} else if (event.getAction() == (MotionEvent.ACTION_CANCEL)) {
					tvCamera.setTextColor(Color.BLACK);
				} else if (event.getAction() == (MotionEvent.ACTION_UP)) {
					tvCamera.setTextColor(Color.BLACK);
				}
				return false;
			}
		});
		// 设置按钮监听
		album.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				// ACTION_PICK on the external images collection, with the MIME type image/jpg,
				// lets the user choose one stored image; the data Uri of the result Intent under
				// request code 1 identifies it.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/jpg");
				activity.startActivityForResult(intent, 1);
			}
		});
		album.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tvAlbum.setTextColor(0xff22ac38);
				} else if (event.getAction() == (MotionEvent.ACTION_MOVE)) {
					tvAlbum.setTextColor(0xff22ac38);
				} else if (event.getAction() == (MotionEvent.ACTION_CANCEL)) {
					tvAlbum.setTextColor(Color.BLACK);
				} else if (event.getAction() == (MotionEvent.ACTION_UP)) {
					tvAlbum.setTextColor(Color.BLACK);
				}
				return false;
			}
		});
		// 设置SelectPicPopupWindow的View
		popupWindow.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽和高
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.FILL_PARENT);
		LogUtils.e(mMenuView.getWidth() + "@@@@@@" + mMenuView.getHeight());
		// Focus lets the popup take key events such as back; being outside-touchable, together
		// with the background drawable, lets touches outside the content reach the interceptor
		// below.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		// Bottom gravity, centred horizontally with zero offsets; v serves only to find the window
		// to attach to.
		popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.update();
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// An outside touch closes the popup and is consumed; every other event returns
				// false so the popup's own views keep handling it.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}
}
