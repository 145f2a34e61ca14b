/*
 * Keeps a row position and passes it to NoticeUsefulAdapter.toUserInfo on click, so the adapter's
 * data must still have an entry at that position.
 */
package com.talridex.adapter;

import android.view.View;

/**
 * 点击有用通知的头像：打开该用户（或商家）的资料
 */
class NoticeUsefulHeadClickListener implements View.OnClickListener {

	final NoticeUsefulAdapter adapter;
	private final int position;

	public NoticeUsefulHeadClickListener(NoticeUsefulAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.toUserInfo(position);
	}
}
