/*
 * Callback that TopicInputFilter calls when the typed text is exactly "#".
 */
package com.talridex.widget;

public interface HashtagListener {
	public abstract void onHashtag(String s);
}
