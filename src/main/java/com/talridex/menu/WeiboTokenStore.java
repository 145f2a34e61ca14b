/*
 * Saves and restores a Weibo access token through a private SharedPreferences file. saveToken
 * writes an absolute expiry time, and readAccessToken turns it back into seconds remaining before
 * handing the values to the SDK's parser.
 */
package com.talridex.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo sign-in token (uid, access_token, expiry) in its own preferences file.
 */
public class WeiboTokenStore {

	private static final String PREFS_NAME = "com_weibo_sdk_android";

	/**
	 * A null context or token makes this method do nothing. commit writes the values to disk
	 * before it returns.
	 */
	public static void saveToken(Context context, Oauth2AccessToken token) {
		if (context == null || token == null) return;
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putLong("expires_time", token.getExpiresTime());
		editor.commit();
	}

	/**
	 * 读取保存的 token; 没有保存过时返回的 token 无效 (isSessionValid 为 false)
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Bundle values = new Bundle();
		values.putString("uid", prefs.getString("uid", ""));
		values.putString("access_token", prefs.getString("access_token", ""));
		// The remaining time is the stored expiry minus now, in seconds. An expiry 90,000 ms ahead
		// gives 90, while an expired or never-saved time gives a negative value, which is clamped
		// to 0 on the next line.
		long seconds = (prefs.getLong("expires_time", 0) - System.currentTimeMillis()) / 1000L;
		values.putString("expires_in", String.valueOf(seconds > 0 ? seconds : 0));
		return Oauth2AccessToken.parseAccessToken(values);
	}
}
