/*
 * Stand-in for the QQ open SDK's Tencent. Answers on the main thread. login() completes for the
 * account the settings name (default SharedPreferences: stub_qq_openid) with
 * {"ret":0,"openid":...,"access_token":...,"expires_in":...}, and reports onCancel() when none is
 * set. A share (shareToQQ / shareToQzone) reports success: onComplete({"ret":0}).
 * requestAsync answers {"ret":0,"openid":...} (plus "nickname" from stub_qq_nickname when set)
 * while signed in, and onUnknowException otherwise.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	private final String appId;
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String openId;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		Context app = context.getApplicationContext();
		return new Tencent(appId, app != null ? app : context);
	}

	/**
	 * Only a completed login sets openId here, whereas the real SDK also requires an access token
	 * that has not expired.
	 */
	public boolean isSessionValid() {
		return openId != null;
	}

	/**
	 * Unlike the real SDK, no QQ authorisation screen opens, and activity and scope go unread.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final String id = prefs().getString("stub_qq_openid", null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(id)) {
					listener.onCancel();
					return;
				}
				openId = id;
				JSONObject answer = new JSONObject();
				try {
					answer.put("ret", 0);
					answer.put("openid", id);
					answer.put("access_token", UUID.randomUUID().toString().replace("-", ""));
					answer.put("expires_in", 7776000);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				listener.onComplete(answer);
			}
		});
		return 0;
	}

	public void logout(Context context) {
		openId = null;
	}

	/** The stand-in starts no activity, so there is no result to take. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		reportShared(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		reportShared(listener);
	}

	/**
	 * Unlike the real SDK, no HTTP request is made: graphPath, params, httpMethod and state go
	 * unread, so every path gets this same answer.
	 */
	public void requestAsync(String graphPath, Bundle params, String httpMethod,
			final IRequestListener listener, Object state) {
		final String id = openId;
		final String nickname = prefs().getString("stub_qq_nickname", null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (id == null) {
					listener.onUnknowException(new IllegalStateException("not signed in"));
					return;
				}
				JSONObject answer = new JSONObject();
				try {
					answer.put("ret", 0);
					answer.put("openid", id);
					if (!TextUtils.isEmpty(nickname)) {
						answer.put("nickname", nickname);
					}
				} catch (JSONException e) {
					listener.onJSONException(e);
					return;
				}
				listener.onComplete(answer);
			}
		});
	}

	private void reportShared(final IUiListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				JSONObject answer = new JSONObject();
				try {
					answer.put("ret", 0);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				listener.onComplete(answer);
			}
		});
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
