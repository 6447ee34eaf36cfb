/*
 * Shares content to social platforms chosen by a menu position, using the AbstractPlatform family
 * plus the WeChat and Tencent SDK handles. Each public share method picks a platform for the
 * position, stores it in mAbsPlatform, and then calls an overload of shareCallback, which builds a
 * ShareContent and passes it to that stored platform, so the platform must be set before
 * shareCallback runs. The clientInstalled flag is shared across calls and drives the install
 * warnings for the WeChat positions (0 and 1) and the QQ position (2). shareJiePing first captures
 * the window's drawing cache to an image file, running it through compress for the WeChat
 * positions.
 */
package cn.evvovia.flowermanage.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import cn.evvovia.flowermanage.R;
import cn.evvovia.flowermanage.model.ShareContent;
import cn.evvovia.flowermanage.tools.shareplatform.AbstractPlatform;
import cn.evvovia.flowermanage.tools.shareplatform.TencentPlatform;
import cn.evvovia.flowermanage.tools.shareplatform.WechatPlatform;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ShareTools {
	/**
	 * Labels for the "share to" toast, looked up with the same position index used by the
	 * switches.
	 */
	private String[] titles = new String[] { "微信好友", "微信朋友圈", "QQ", "微博" };
	private IWXAPI api;
	/**
	 * Set by weiChatCheck or by isSupportSSOLogin and kept between calls, so a value from an
	 * earlier share can decide whether a later check runs.
	 */
	private boolean clientInstalled;
	private Tencent mTencent;
	private AbstractPlatform mAbsPlatform = null;
	private String destPath = FileTools.getDiffPath()
			+ "cn.evvovia.flowermanage/files/jieping.jpg";
	/**
	 * File that shareJiePing writes the screenshot to and then shares by path.
	 */
	private String destPath22 = FileTools.getDiffPath()
			+ "cn.evvovia.flowermanage/files/jieping22.jpg";
	private String destPath33 = FileTools.getDiffPath()
			+ "cn.evvovia.flowermanage/files/jieping33.jpg";

	/**
	 * 按位置分享到对应平台
	 * 
	 * @param context
	 * @param position
	 */
	public void shareDeFang(final Activity context, int position) {
		switch (position) {
		case 0:
			mAbsPlatform = AbstractPlatform.CreatePlatformInstance(
					AbstractPlatform.Platform.WechatPlatform, context);

			break;
		case 1:
			mAbsPlatform = AbstractPlatform.CreatePlatformInstance(
					AbstractPlatform.Platform.WechatTimeline, context);

			break;
		case 2:
			mAbsPlatform = AbstractPlatform.CreatePlatformInstance(
					AbstractPlatform.Platform.QQPlatform, context);
			// clientInstalled comes from the QQ SSO support query, and the myQQCheck call below
			// only reads that value.
			mTencent = TencentPlatform.getmQQEntity(context);
			clientInstalled = mTencent.isSupportSSOLogin(context);
			myQQCheck(context);
			break;
		case 3:
			mAbsPlatform = AbstractPlatform.CreatePlatformInstance(
					AbstractPlatform.Platform.WeiboPlatform, context);
			break;
		case 4:
			mAbsPlatform = AbstractPlatform.CreatePlatformInstance(
					AbstractPlatform.Platform.QzonePlatform, context);
			break;
		default:
			break;
		}
		Toast.makeText(context, "分享到" + titles[position], Toast.LENGTH_SHORT)
				.show();
		// clientInstalled is read before weiChatCheck refreshes it, so the check runs only when the
		// stored result is false.
		if (position == 1 || position == 0) {
			if (!clientInstalled)
				weiChatCheck(context);
		}
		if (position == 2) {
			if (!clientInstalled) {
				myQQCheck(context);
			}
		}
		// Shares the icon file path as both the text and the link, through the two-argument
		// overload.
		shareCallback(context, FileTools.getDiffPath()
				+ "cn.evvovia.flowermanage/files/icon.jpg");

	}

	/**
	 * 分享截屏事件
	 * 
	 * @param context
	 * @param position
	 */
	public void shareJiePing(final Activity context, int position) {
		// 申请得到Window
		View v = context.getWindow().getDecorView();
		// The drawing cache has to be enabled before getDrawingCache can return a bitmap of the
		// decor view.
		v.setDrawingCacheEnabled(true);
		Bitmap bmp = v.getDrawingCache();
		// The WeChat positions get the shrunken, size-capped image from compress, while the other
		// positions get the full bitmap written at quality 100.
		if (position == 0 || position == 1) {
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			compress(destPath22, width, height, bmp);
		} else {
			FileTools.writeImage(bmp, destPath22, 100);
		}
		switch (position) {
		case 0:
			mAbsPlatform = AbstractPlatform.CreatePlatformInstance(
					AbstractPlatform.Platform.WechatPlatform, context);
			break;
		case 1:
			mAbsPlatform = AbstractPlatform.CreatePlatformInstance(
					AbstractPlatform.Platform.WechatTimeline, context);
			break;
		case 2:
			mAbsPlatform = AbstractPlatform.CreatePlatformInstance(
					AbstractPlatform.Platform.QQPlatform, context);
			mTencent = TencentPlatform.getmQQEntity(context);
			clientInstalled = mTencent.isSupportSSOLogin(context);
			break;
		case 3:
			// Position 3 stops after the screenshot is written, so no toast, check or share
			// follows.
			return;
		case 4:
			mAbsPlatform = AbstractPlatform.CreatePlatformInstance(
					AbstractPlatform.Platform.QzonePlatform, context);
			break;
		case 5:
			break;
		case 6:
			mAbsPlatform = AbstractPlatform.CreatePlatformInstance(
					AbstractPlatform.Platform.WeiboPlatform, context);
			break;
		default:
			break;
		}
		Toast.makeText(context, "分享到" + titles[position], Toast.LENGTH_SHORT)
				.show();
		if (position == 1 || position == 0) {
			if (!clientInstalled)
				weiChatCheck(context);
		}
		if (position == 2) {
			if (!clientInstalled) {
				myQQCheck(context);
			}
		}
		shareCallback(context, destPath22);

	}

	/**
	 * 分享链接、文字和图片
	 * 
	 * @param context
	 * @param position
	 * @param path
	 * @param title
	 * @param imgPath
	 */
	public void shareGoods(final Activity context, int position,
			String path, String title, String imgPath) {
		// Every listed case shares inside the switch, before the toast and the client checks after
		// it. For 0 and 1, weiChatCheck has already run, so the later check repeats it only when
		// the flag is still false.
		switch (position) {
		case 0:
			// The logo is decoded and saved as icon.jpg at quality 70 before sharing.
			Bitmap bmp1 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.logo_icon_img);
			FileTools.writeImage(bmp1,
					FileTools.getDiffPath()
							+ "cn.evvovia.flowermanage/files/icon.jpg", 70);
			mAbsPlatform = AbstractPlatform.CreatePlatformInstance(
					AbstractPlatform.Platform.WechatPlatform, context);
			weiChatCheck(context);

			shareCallback(context, path, title, imgPath);
			break;
		case 1:
			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.logo_icon_img);
			FileTools.writeImage(bmp,
					FileTools.getDiffPath()
							+ "cn.evvovia.flowermanage/files/icon.jpg", 70);
			mAbsPlatform = AbstractPlatform.CreatePlatformInstance(
					AbstractPlatform.Platform.WechatTimeline, context);
			weiChatCheck(context);

			shareCallback(context, path, title, imgPath);
			break;
		case 2:
			mAbsPlatform = AbstractPlatform.CreatePlatformInstance(
					AbstractPlatform.Platform.QQPlatform, context);
			mTencent = TencentPlatform.getmQQEntity(context);
			clientInstalled = mTencent.isSupportSSOLogin(context);
			myQQCheck(context);
			shareCallback(context, path, title, imgPath);
			break;
		case 3:
			Bitmap bmp2 = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.logo);
			FileTools.writeImage(bmp2,
					FileTools.getDiffPath()
							+ "cn.evvovia.flowermanage/files/icon.jpg", 100);
			mAbsPlatform = AbstractPlatform.CreatePlatformInstance(
					AbstractPlatform.Platform.WeiboPlatform, context);
			shareCallback(context, path, title, imgPath);
			break;
		case 4:
			mAbsPlatform = AbstractPlatform.CreatePlatformInstance(
					AbstractPlatform.Platform.QzonePlatform, context);
			shareCallback(context, path, title, imgPath);
			break;
		default:
			break;
		}
		Toast.makeText(context, "分享到" + titles[position], Toast.LENGTH_SHORT)
				.show();
		if (position == 1 || position == 0) {
			if (!clientInstalled)
				weiChatCheck(context);
		}
		if (position == 2) {
			if (!clientInstalled) {
				myQQCheck(context);
			}
		}
	}

	/**
	 * 分享指定路径
	 * 
	 * @param context
	 * @param pathx
	 */
	public void shareCallback(final Activity context, String pathx) {
		// Uses a fixed title and puts pathx in both the text and the target URL.
		ShareContent mShareEntity = new ShareContent();

		// 分享时的标题
		mShareEntity.setContentTitle("园丁园");

		// 分享的文字
		mShareEntity.setContentText(pathx);

		// 分享的链接
		mShareEntity.setTargetUrl(pathx);
		// Calls the platform stored by the caller's switch. A cancel here is silent, unlike the
		// four-argument overload.
		mAbsPlatform.ShareEvent(new AbstractPlatform.ShareCallback() {

			@Override
			public void OnComplete(String response) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void OnCancel(String response) {

			}

			@Override
			public void OnError(String response) {
				Toast.makeText(context, "分享失败 " + response, Toast.LENGTH_SHORT)
						.show();
			}
		}, mShareEntity);
	}

	/**
	 * Puts title in the text, path in the link and imgPath in the image URL, and shows a toast for
	 * each of the three outcomes.
	 */
	public void shareCallback(final Activity context, String path,
			String title, String imgPath) {
		ShareContent mShareEntity = new ShareContent();
		mShareEntity.setContentTitle("园丁园");

		// 分享的文字
		mShareEntity.setContentText(title);
		// 分享的链接
		mShareEntity.setTargetUrl(path);
		mShareEntity.setImgUrl(imgPath);
		mAbsPlatform.ShareEvent(new AbstractPlatform.ShareCallback() {

			@Override
			public void OnComplete(String response) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void OnCancel(String response) {
				Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void OnError(String response) {
				Toast.makeText(context, "分享失败" + response, Toast.LENGTH_SHORT)
						.show();
			}
		}, mShareEntity);
	}

	/**
	 * 压缩图片
	 * 
	 * @param destPath2
	 * @param width
	 * @param height
	 * @param bmp
	 */
	@SuppressLint("NewApi")
	public void compress(String destPath2, int width, int height, Bitmap bmp) {
		Bitmap image = bmp;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Integer KB, so re-encoding at quality 50 starts at 1025 × 1024 = 1,049,600 bytes.
		if (baos.toByteArray().length / 1024 > 1024) { // 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设为true了
		newOpts.inJustDecodeBounds = true;
		// Because only bounds are decoded here, this returns no pixel bitmap. The sample size
		// below uses the width and height arguments, not newOpts.outWidth.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = width;
		int h = height;
		float hh = 100f;// 这里设置高度为100f
		float ww = 100f;// 这里设置宽度为100f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Example: 1080 × 1920 takes the height branch, giving be = (int)(1920 / 100) = 19. A 50 ×
		// 60 image takes neither branch and keeps be = 1.
		if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (w / ww);
		} else if (w <= h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (h / hh);
		}
		// Keeps inSampleSize at least 1.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// The first pass re-encodes at 100 and then steps down by 10. Example: if 100 and 90 both
		// exceed 20 KB, the third pass uses 80, and the loop ends once length / 1024 ≤ 20, meaning
		// under 21,504 bytes.
		int options = 100;
		// 循环判断如果压缩后图片是否大于20kb,大于继续压缩
		while (baos.toByteArray().length / 1024 > 20) {
			baos.reset();// 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;
		}
		isBm = new ByteArrayInputStream(baos.toByteArray());
		// Decodes the final JPEG bytes back to a bitmap so it can be handed to
		// FileTools.writeImage.
		bitmap = BitmapFactory.decodeStream(isBm, null, null);
		// 图片压缩结束
		FileTools.writeImage(bitmap, destPath2, 100);
	}

	/**
	 * clientInstalled becomes true only when WeChat is installed and supports the API. Otherwise a
	 * long toast tells the user.
	 */
	private void weiChatCheck(Context context) {
		api = WechatPlatform.getmWechatEntity(context);
		// Both conditions must hold, so an installed client without API support still counts as
		// missing.
		clientInstalled = api.isWXAppInstalled() && api.isWXAppSupportAPI();
		if (!clientInstalled) {
			Toast toast = Toast.makeText(context, "微信客户端未安装，请确认",
					Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Warns based on clientInstalled as already set, normally by isSupportSSOLogin. It does not
	 * query QQ itself.
	 */
	private void myQQCheck(Context context) {
		if (!clientInstalled) {
			Toast toast = Toast.makeText(context, "QQ客户端未安装,将不能完整分享，请确认",
					Toast.LENGTH_LONG);
			toast.show();
		}
	}
}
