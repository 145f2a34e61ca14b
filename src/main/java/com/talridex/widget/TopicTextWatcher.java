/*
 * Watches a MyEditTextAddTopic's text: every edit refreshes the owner's drawables, and typing a
 * single '#' hands the whole current text to the owner's listener.
 */
package com.talridex.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * MyEditTextAddTopic 的文字变化监听
 * 刷新清除图标；刚输入 "#" 时通知 owner.listener
 */
class TopicTextWatcher implements TextWatcher {

	final MyEditTextAddTopic owner;

	TopicTextWatcher(MyEditTextAddTopic owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// count == 1 limits this to one inserted character, so text pasted with a '#' in it does
		// not fire.
		if (count == 1 && owner.listener != null && s.charAt(start) == '#') {
			owner.listener.onHashtag(s.toString());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.updateDrawables();
	}
}
