/*
 * Base type that lets the scroll tasks share one reference to the chat activity.
 */
package com.talridex.ui.im;

/**
 * Holds the chat screen whose list ScrollToBottomTask scrolls.
 */
class ScrollHolder {
	final ChatActivity activity;

	ScrollHolder(ChatActivity activity){
		this.activity = activity;
	}
}
