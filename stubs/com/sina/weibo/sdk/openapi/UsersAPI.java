/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, Weibo sign-in), which no registry serves: the users open API (the app only builds it with its token). */
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class UsersAPI {
	public UsersAPI(Oauth2AccessToken accessToken) {
	}
}
