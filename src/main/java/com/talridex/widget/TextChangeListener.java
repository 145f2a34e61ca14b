/*
 * Callback that receives changed text as a string.
 */
package com.talridex.widget;

public interface TextChangeListener {
	public abstract void changeListener(String s);
}
