/*
 * Resizes a dialog's window to a centred box 85% of the screen width, with the height following
 * its content.
 */
package com.talridex.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 对话框窗口的大小
 */
public class DialogUtils {

	/** 对话框宽度占屏幕宽度的比例 */
	private static final float WIDTH_RATIO = 0.85f;

	/**
	 * 在 setContentView 之后调用：窗口居中，宽为屏幕宽度的 85%，高随内容
	 */
	public static void setupDialog(Dialog dialog) {
		Window window = dialog.getWindow();
		if (window == null) {
			return;
		}
		// Index 0 of the size array is used as the width; a non-positive value falls back to
		// wrap-content width.
		int screenWidth = CommonUtils.getScreenSize(dialog.getContext())[0];
		WindowManager.LayoutParams params = window.getAttributes();
		// For example, a 1080-pixel-wide screen gives 1080 × 0.85 = 918 pixels, truncated by the
		// int cast.
		params.width = screenWidth > 0 ? (int) (screenWidth * WIDTH_RATIO)
				: WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}

	// ---------------------------------------------------------------- 同义名

	public static void fitToScreen(Dialog dialog) { setupDialog(dialog); }
}
