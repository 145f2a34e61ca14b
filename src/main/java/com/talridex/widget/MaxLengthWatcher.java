/*
 * Refreshes the owning MyEditText's drawables after every edit and then passes the whole new text
 * to its listener, when one is set; the other two callbacks do nothing.
 */
package com.talridex.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * MyEditText 的文字变化监听
 * 文字变化后刷新清除图标，并把当前文字交给 owner.listener
 */
class MaxLengthWatcher implements TextWatcher {

	final MyEditText owner;

	MaxLengthWatcher(MyEditText owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.updateDrawables();
		if (owner.listener != null) {
			owner.listener.changeListener(s.toString());
		}
	}
}
