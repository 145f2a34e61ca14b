/*
 * Notified when loading of more items should start.
 */
package com.talridex.widget;

public interface LoadMoreCallback {
	//开始加载
	void onLoadMore();
}
