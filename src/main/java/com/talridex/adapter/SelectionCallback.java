/*
 * Callback that receives an int count through onListen.
 */
package com.talridex.adapter;

public interface SelectionCallback {
	void onListen(int count);
}
