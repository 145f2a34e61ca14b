/* Stand-in for the Sina Weibo SDK's Oauth2AccessToken: the uid, token and expiry a sign-in returns. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String uid = "";
	private String token = "";
	private long expiresTime;

	/** Reads uid, access_token and expires_in (seconds from now) from a sign-in's values. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		if (values != null) {
			accessToken.uid = values.getString("uid", "");
			accessToken.token = values.getString("access_token", "");
			try {
				long seconds = Long.parseLong(values.getString("expires_in", "0"));
				accessToken.expiresTime = System.currentTimeMillis() + seconds * 1000L;
			} catch (NumberFormatException e) {
				accessToken.expiresTime = 0;
			}
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	/** Expiry as milliseconds since the epoch. */
	public long getExpiresTime() {
		return expiresTime;
	}
}
