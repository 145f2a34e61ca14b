/*
 * Thin aliases over PreferenceUtil, which holds all the logic. Without a name they reach the
 * default preferences; with a name they reach a private file of that name.
 */
package com.talridex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 与 {@link PreferenceUtil} 相同，方法都转给它
 */
public class PreferenceHelper {

	public static SharedPreferences getDefaultPreferences(Context context) {
		return PreferenceUtil.getPreferences(context);
	}

	public static SharedPreferences getPreferences(Context context) {
		return PreferenceUtil.getPreferences(context);
	}

	public static SharedPreferences getPreferences(Context context, String name) {
		return PreferenceUtil.getPreferences(context, name);
	}

	/**
	 * Each call returns a new Editor, and its changes are kept only after commit() or apply() is
	 * called on it.
	 */
	public static SharedPreferences.Editor getEditor(Context context) {
		return PreferenceUtil.getEditor(context);
	}

	public static SharedPreferences.Editor getEditor(Context context, String name) {
		return PreferenceUtil.getPreferencesEditor(context, name);
	}
}
