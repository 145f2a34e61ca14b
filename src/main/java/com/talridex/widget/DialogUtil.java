/*
 * Static helpers for toasts, progress dialogs and a one-time guide overlay. Each progress helper
 * takes an existing ProgressDialog or null, creates one when it is null, sets a fixed or given
 * message, shows it and returns it. Callers keep the returned instance to reuse it, and
 * closeLoading ends it.
 */
package com.talridex.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talridex.activity.R;

public class DialogUtil {

	/**
	 * One Toast is shared by the whole process; it is built with the first caller's context, and
	 * later calls only change its text.
	 */
	private static Toast toast = null;

	/**
	 * Reusing the shared instance changes the text of the one toast instead of creating a new
	 * Toast for each call.
	 */
	public static void showToast(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	public static ProgressDialog showSubmitDialog(Context context,
			ProgressDialog dialog) {
		if (dialog == null) {
			dialog = new ProgressDialog(context);
		}
		dialog.setMessage("正在提交, 请稍候...");
		dialog.show();
		return dialog;
	}

	public static ProgressDialog showProgressDialog(Context context,
			ProgressDialog dialog, String message) {
		if (dialog == null) {
			dialog = new ProgressDialog(context);
		}
		dialog.setMessage(message);
		dialog.show();
		return dialog;
	}

	/**
	 * Same as showProgressDialog with a plain "please wait" message.
	 */
	public static ProgressDialog showProgressDialog(Context context,
			ProgressDialog dialog) {
		return showProgressDialog(context, dialog, "请稍候...");
	}

	/**
	 * Returns the given dialog, or a new one when it is null, without showing it.
	 */
	public static ProgressDialog createProgressDialog(Context context,
			ProgressDialog dialog) {
		if (dialog == null) {
			dialog = new ProgressDialog(context);
		}
		return dialog;
	}

	/**
	 * Dismisses the dialog if it is showing; a null dialog is ignored.
	 */
	public static void closeLoading(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static ProgressDialog showLoading(Context context,
			ProgressDialog dialog) {
		if (dialog == null) {
			dialog = new ProgressDialog(context);
		}
		dialog.setMessage("请稍候, 正在拼命加载中...");
		dialog.show();
		return dialog;
	}

	public static ProgressDialog showSearchDialog(Context context,
			ProgressDialog dialog) {
		if (dialog == null) {
			dialog = new ProgressDialog(context);
		}
		dialog.setMessage("正在搜索, 请稍候...");
		dialog.show();
		return dialog;
	}

	public static ProgressDialog showLoadingDialog(Context context,
			ProgressDialog dialog, String text) {
		if (dialog == null) {
			dialog = new ProgressDialog(context);
		}
		dialog.setMessage(text);
		dialog.show();
		return dialog;
	}

	/**
	 * Shows a full-screen overlay with background resId the first time this runs for a key, and
	 * returns whether it was shown.
	 */
	public static boolean showGuidePopup(Context context, int resId, String key) {
		int width = WindowManager.LayoutParams.FILL_PARENT;
		int height = WindowManager.LayoutParams.FILL_PARENT;
		SharedPreferences preferences = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		// The key names both the preferences file and the boolean inside it; a missing entry
		// counts as the first time.
		boolean first = preferences.getBoolean(key, true);
		if (first) {
			// The flag is committed before the popup is shown, so the guide counts as seen even if
			// showing it then fails.
			SharedPreferences.Editor editor =preferences.edit();
			editor.putBoolean(key,false);
			editor.commit();
			RelativeLayout layout = new RelativeLayout(context);
			layout.setLayoutParams(new WindowManager.LayoutParams(width, height));
			layout.setBackgroundResource(resId);

			PopupWindow popup = new PopupWindow(context);
			popup.setContentView(layout);
			popup.setWidth(width);
			popup.setHeight(height);
			popup.setBackgroundDrawable(null);
			// context must be an Activity; any other Context fails this cast with a
			// ClassCastException.
			popup.showAtLocation(
					(android.view.View) ((Activity) context).findViewById(R.id.mainLayout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// Any tap on the overlay dismisses it.
			layout.setOnClickListener(new DismissClickListener(popup));
		}
		return first;
	}
}
