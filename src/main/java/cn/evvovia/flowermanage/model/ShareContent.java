/*
 * Carries what a share sends: title, body text, target link and image address. Each platform
 * subclass takes only what it needs; WechatPlatform ignores imgUrl, and WeiboPlatform sends only
 * body text plus link.
 */
package cn.evvovia.flowermanage.model;

/**
 * 分享内容：标题、文字、链接和图片地址
 */
public class ShareContent {
	private String contentTitle;
	private String contentText;
	private String targetUrl;
	private String imgUrl;

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentText() {
		return contentText;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
