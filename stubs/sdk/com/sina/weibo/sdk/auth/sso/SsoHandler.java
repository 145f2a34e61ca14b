/*
 * Stand-in for the Sina Weibo SDK's SsoHandler: authorize() completes, on the main thread, for
 * the account the settings name (default SharedPreferences: stub_weibo_uid; the token is
 * stub_weibo_token, or a fresh random one; it is valid for a day), and reports onCancel() when
 * none is set.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

	private final Activity activity;
	private final WeiboAuth auth;

	public SsoHandler(Activity activity, WeiboAuth auth) {
		this.activity = activity;
		this.auth = auth;
	}

	public void authorize(final WeiboAuthListener listener) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		final String uid = prefs.getString("stub_weibo_uid", null);
		String token = prefs.getString("stub_weibo_token", null);
		final String accessToken = TextUtils.isEmpty(token) ? UUID.randomUUID().toString().replace("-", "") : token;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (TextUtils.isEmpty(uid)) {
					listener.onCancel();
					return;
				}
				Bundle values = new Bundle();
				values.putString("uid", uid);
				values.putString("access_token", accessToken);
				values.putString("expires_in", "86400");
				listener.onComplete(values);
			}
		});
	}

	/** The stand-in starts no activity, so there is no result to take. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
