/*
 * Sends a global "login_to_refresh" broadcast with no extras, so any registered receiver can react
 * after a login.
 */
package com.talridex.util;

import android.content.Context;
import android.content.Intent;

/**
 * 登录成功后的通知
 */
public class LoginUtil {

	/**
	 * 发送 "login_to_refresh" 广播，让列表页按登录用户重新加载（赞、收藏状态）
	 */
	public static void onLoginSuccess(Context context) {
		context.sendBroadcast(new Intent("login_to_refresh"));
	}
}
