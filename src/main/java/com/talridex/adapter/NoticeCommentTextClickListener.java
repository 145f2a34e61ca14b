/*
 * Click listener that passes its bound comment to NoticeCommentAdapter.toUserInfo, doing the same
 * thing as NoticeCommentItemClickListener.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.WkReturnNoticeDataListData.Comment;

class NoticeCommentTextClickListener implements View.OnClickListener {

	final NoticeCommentAdapter adapter;
	private final Comment comment;

	NoticeCommentTextClickListener(NoticeCommentAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		adapter.toUserInfo(comment);
	}
}
