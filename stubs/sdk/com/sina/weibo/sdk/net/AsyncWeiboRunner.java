/*
 * Stand-in for the Sina Weibo SDK's AsyncWeiboRunner. Weibo's servers cannot be reached, so a
 * request is answered, on a worker thread, with a JSON object of the parameters it was sent
 * (e.g. {"uid":"123","access_token":"..."}); the access token is kept out of it.
 */
package com.sina.weibo.sdk.net;

import org.json.JSONException;
import org.json.JSONObject;

import com.sina.weibo.sdk.exception.WeiboException;

import java.util.Map;

public class AsyncWeiboRunner {

	public void requestAsync(String url, final WeiboParameters params, String httpMethod,
			final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				JSONObject answer = new JSONObject();
				try {
					if (params != null) {
						for (Map.Entry<String, String> entry : params.values.entrySet()) {
							if (!"access_token".equals(entry.getKey())) {
								answer.put(entry.getKey(), entry.getValue());
							}
						}
					}
				} catch (JSONException e) {
					listener.onWeiboException(new WeiboException(e.getMessage()));
					return;
				}
				listener.onComplete(answer.toString());
			}
		}).start();
	}
}
