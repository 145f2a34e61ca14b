/*
 * Single-method callback taking the selected position as an int.
 */
package com.talridex.widget;

public interface OnPopupItemSelectListener {
	/**
	 * 选择PopupItem的Listener接口
	 */
	public void onPageSelected(int position);
}
