/*
 * Callback that receives a selected spinner position index.
 */
package com.talridex.widget;

public interface SpinnerSelectListener {
	public abstract void onPositionSelected(int i);
}
