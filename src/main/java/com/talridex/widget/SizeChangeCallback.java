package com.talridex.widget;

/**
 * Reports layout size changes. ReplyPopupResizeListener compares heights to tell keyboard show from hide.
 */
public interface SizeChangeCallback {
	
	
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
