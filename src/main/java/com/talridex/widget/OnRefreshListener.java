/*
 * Single-method callback; ListRefreshHandler calls it after setting header state 2.
 */
package com.talridex.widget;

public interface OnRefreshListener {

	/**
	 * 刷新数据回调事件
	 */
	void onRefresh();
}
