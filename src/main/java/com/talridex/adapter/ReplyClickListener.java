/*
 * Click listener tied to a ReplyAdapter whose click handler takes no action.
 */
package com.talridex.adapter;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {

	final ReplyAdapter adapter;

	ReplyClickListener(ReplyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {}
}
