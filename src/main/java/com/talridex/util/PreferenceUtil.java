/*
 * Reaches SharedPreferences in two ways: the app's default file through PreferenceManager, or a
 * named file opened with MODE_PRIVATE. Editors come from the same two lookups, and the remaining
 * methods are aliases of these four.
 */
package com.talridex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 工具类：默认配置与按名称的配置
 */
public class PreferenceUtil {

	/**
	 * 默认配置（登录信息、用户资料等都存在这里）
	 */
	public static SharedPreferences getPreferences(Context context) {
		// StringUtil.getServiceName reads xmpp_service_name and xmpp_host from this default file.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * 按名称的私有配置
	 */
	public static SharedPreferences getPreferences(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 默认配置的编辑器
	 */
	public static SharedPreferences.Editor getEditor(Context context) {
		return getPreferences(context).edit();
	}

	/**
	 * 按名称配置的编辑器
	 */
	public static SharedPreferences.Editor getPreferencesEditor(Context context, String name) {
		// Nothing is written until the caller commits or applies the returned editor.
		return getPreferences(context, name).edit();
	}

	public static SharedPreferences getPrefs(Context context) {
		return getPreferences(context);
	}

	public static SharedPreferences getPrefs(Context context, String name) {
		return getPreferences(context, name);
	}

	public static SharedPreferences getSharedPrefs(Context context) {
		return getPreferences(context);
	}

	public static SharedPreferences.Editor getPrefsEditor(Context context) {
		return getEditor(context);
	}
}
