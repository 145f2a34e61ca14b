/*
 * Callback that TabMerchantClickListener fires with the position of a tab tapped while already
 * current.
 */
package com.talridex.widget;

public interface IndexSelectListener {
	public void onIndexSelected(int index);
}
