/*
 * Broadcasts change notices between screens. log packs the sender, content category, content id,
 * action and on/off status into one "refresh_AllPage" intent. The one-argument form sends a bare
 * "refresh_MerchantList" intent. The three same-signature methods at the end only forward to log.
 */
package com.talridex.util;

import android.content.Context;
import android.content.Intent;

/**
 * 通知其它页面刷新。
 * 列表、详情页在操作（赞、收藏、评论、删除）成功后调用，接收方是注册了 "refresh_AllPage" 的页面，
 * 它们按 className 跳过自己发出的广播，按 flag 选择内容类别。
 */
public class ActionLogger {

	/**
	 * 发送 "refresh_AllPage" 广播
	 * @param className 发出页面的类名（getSimpleName），可为 null
	 * @param flag 内容类别：1 体验，6 话题
	 * @param id 内容 id
	 * @param type 操作：22 赞，23 收藏，33 评论，35 删除
	 * @param status 1 加上，0 取消
	 */
	public static void log(Context context, String className, int flag, int id,
			int type, int status) {
		// Receivers match on this exact action string, so renaming it here alone silently stops
		// every refresh.
		Intent intent = new Intent("refresh_AllPage");
		intent.putExtra("className", className);
		intent.putExtra("flag", flag);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		intent.putExtra("status", status);
		// Sent as an ordinary broadcast, so every registered receiver gets it, including the
		// sending screen; that screen must skip it by className.
		context.sendBroadcast(intent);
	}

	/**
	 * 关注或取消关注商家后，通知商家列表刷新（"refresh_MerchantList"）
	 */
	public static void log(Context context) {
		context.sendBroadcast(new Intent("refresh_MerchantList"));
	}

	// ---------------------------------------------------------------- 同义名

	public static void logAction(Context context, String className, int flag, int id, int type, int status) { log(context, className, flag, id, type, status); }
	/**
	 * record and notifyAction produce exactly the same broadcast as log; the name chosen makes no
	 * difference.
	 */
	public static void record(Context context, String className, int flag, int id, int type, int status) { log(context, className, flag, id, type, status); }
	public static void notifyAction(Context context, String className, int flag, int id, int type, int status) { log(context, className, flag, id, type, status); }
}
