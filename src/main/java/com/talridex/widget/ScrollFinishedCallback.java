/*
 * Invoked by the list after a refresh finishes, so the owner can reset its header.
 */
package com.talridex.widget;

public interface ScrollFinishedCallback {
	//刷新结束复位之后回调，通知调用者做操作
	void initHeaderView();
}
