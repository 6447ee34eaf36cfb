/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, Weibo sign-in), which no registry serves: a user as the open API answers it in JSON. */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public String screen_name;
	public String profile_image_url;

	/** Null when the text is not a user object. */
	public static User parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			User user = new User();
			user.screen_name = o.optString("screen_name");
			user.profile_image_url = o.optString("profile_image_url");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
