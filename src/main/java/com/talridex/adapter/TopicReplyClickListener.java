/*
 * Click listener holding its topic reply adapter; a click changes no state.
 */
package com.talridex.adapter;

import android.view.View;

class TopicReplyClickListener implements View.OnClickListener {
	final TopicReplyAdapter adapter;
	
	TopicReplyClickListener(TopicReplyAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
	}
}
