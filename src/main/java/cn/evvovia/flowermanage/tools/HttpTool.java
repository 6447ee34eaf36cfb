/*
 * Sends asynchronous HTTP requests through one shared static HttpUtils client and reports each
 * outcome to the caller's Handler. The Message's what code tells success from failure: 0 and 1 for
 * JsonGet, 2 and 3 for JsonPost, and caller-chosen codes plus 2 for MapPost. For the first two
 * methods, the response body or error text travels in obj.
 */
package cn.evvovia.flowermanage.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络访问工具类
 * 
 */
public class HttpTool {
	static HttpUtils http = new HttpUtils();

	/**
	 * 网络访问get请求工具类
	 * 
	 * @param url
	 * @param handler
	 */
	public static void JsonGet(final String url, final Handler handler,
			Context context) {
		// Sets a 10000 ms cache expiry on the shared client, and it stays in effect for later
		// requests from every method here.
		http.configCurrentHttpCacheExpiry(10 * 1000);
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Message msg = handler.obtainMessage();
						msg.obj = responseInfo.result;
						msg.what = 0;
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Message msg1 = handler.obtainMessage();
						msg1.obj = msg;
						msg1.what = 1;
						handler.sendMessage(msg1);
					}
				});
	}

	/**
	 * 
	 * 网络访问post请求工具类
	 * 
	 * @param url
	 * @param handler
	 */

	public static void JsonPost(final String url, final Handler handler,
			RequestParams params, Context context) {
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Message msg = handler.obtainMessage();
						msg.obj = responseInfo.result;
						msg.what = 2;
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Message msg1 = handler.obtainMessage();
						msg1.obj = msg;
						msg1.what = 3;
						handler.sendMessage(msg1);
					}
				});
	}

	/**
	 * Posts the map's fields. The handler receives ok when the server answers ret 0, refused with
	 * the server's msg under "msg" in the message data when it refuses, and 2 when the request or
	 * its answer fails.
	 */
	public static void MapPost(String url, Map<String, String> map,
			final Handler handler, final int ok, final int refused) {
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Each map entry becomes one form body field; an empty map posts no fields.
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// what starts as 2, so a body that is not JSON, or that lacks an integer
						// "ret", reaches the handler as the failure code.
						Message msg = handler.obtainMessage(2);
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							// For example, {"ret":0,"msg":"saved"} gives what = ok with "saved"
							// under "msg", while {"ret":4} gives refused with an empty msg. ok and
							// refused must differ from 2 for the handler to tell them from
							// failure.
							msg.what = json.getInt("ret") == 0 ? ok : refused;
							msg.getData().putString("msg", json.optString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.sendEmptyMessage(2);
					}
				});
	}

}
