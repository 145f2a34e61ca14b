package com.talridex.widget;

/**
 * 布局尺寸变化回调
 */
public interface LayoutSizeCallback {
	
	/**
	 * 布局尺寸变化
	 *
	 * @param w 宽度
	 * @param h 高度
	 * @param oldw 以前的宽度
	 * @param oldh 以前的高度
	 */
	void onSizeChanged(int w, int h, int oldw, int oldh);
	
}
