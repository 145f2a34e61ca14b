/*
 * A single no-argument callback; implementers react in onMenuDismiss.
 */
package com.talridex.widget;

/**
 * 发布菜单关闭时的回调
 */
public interface MenuListener {
	public abstract void onMenuDismiss();
}
