/*
 * Click listener that hands its bound comment to NoticeCommentAdapter.toUserInfo, so the adapter
 * handles what follows.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.WkReturnNoticeDataListData.Comment;

class NoticeCommentItemClickListener implements View.OnClickListener {

	final NoticeCommentAdapter adapter;
	private final Comment comment;

	NoticeCommentItemClickListener(NoticeCommentAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		adapter.toUserInfo(comment);
	}
}
