/*
 * Stores a row position and, on click, passes it to the adapter's gotoExperDetail, the same call
 * that FriendsterExpSpan makes from text.
 */
package com.talridex.adapter;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 体验单击事件
 * 
 */
class FriendsterExpClickListener implements OnClickListener {

	final FriendsterAdapter adapter;
	private final int position;

	FriendsterExpClickListener(FriendsterAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.gotoExperDetail(position);
	}

}
