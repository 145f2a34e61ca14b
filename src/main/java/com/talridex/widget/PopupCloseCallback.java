/*
 * Callback interface with a single onDismiss method that takes no arguments.
 */
package com.talridex.widget;

public interface PopupCloseCallback {
	/**
	 * 关闭窗口时的回调方法
	 */
	public void onDismiss();
}
