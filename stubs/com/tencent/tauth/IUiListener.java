/* Stand-in for the Tencent Open SDK (com.tencent.tauth, QQ sign-in and share), which no registry serves: the answer listener. */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
