package com.talridex.widget;

/**
 * 刷新回调事件
 */
public abstract interface OnCompleteListener {
	/**
	 * 触发刷新时执行
	 */
	public abstract void onComplete();
}
