package com.talridex.widget;

/**
 * 边框变更回调
 *
 */
public interface BoundsListener {
	
	/**
	 * 回调
	 */
	void onBoundsChanged(int left, int top, int right, int bottom);

}
