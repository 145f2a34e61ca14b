package com.talridex.widget;

/**
 * 滚动事件回调
 */
public interface OnScrollListener {
	/**
	 * 滚动更新页面回调事件
	 * @param pageNumber 滚动页面标示
	 * @param offset 滚动偏移量
	 */
	void onScroll(int pageNumber, float offset);
}
