/*
 * Single-method callback taking a tab position as an int.
 */
package com.talridex.widget;

public interface TabPageSelectListener {
	/**
	 * 选择Tag的Listener接口
	 */
	public void onPageSelected(int position);
}
