/*
 * Sends empty message 5 to the chat screen's chatHandler whenever the watched layout gets shorter.
 * A taller layout or a change in width alone sends nothing.
 */
package com.talridex.ui.im;

import com.talridex.widget.SizeChangeCallback;

/**
 * Reacts to layout size changes.
 */
class ChatResizeListener implements SizeChangeCallback {
	final ChatActivity activity;

	ChatResizeListener(ChatActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A shrinking height, as when the soft keyboard opens, sends chatHandler message 5.
        if (h < oldh)
        {
            activity.chatHandler.sendEmptyMessage(5);
        }
    }
}
