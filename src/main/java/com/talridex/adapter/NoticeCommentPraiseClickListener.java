/*
 * Click listener that passes its bound praise entry to NoticeCommentAdapter.toUserInfo, the same
 * adapter entry point the comment listeners use with a Comment.
 */
package com.talridex.adapter;

import android.view.View;

import com.talridex.entity.WkReturnNoticeDataListData.Praise;

class NoticeCommentPraiseClickListener implements View.OnClickListener {

	final NoticeCommentAdapter adapter;
	private final Praise praise;

	NoticeCommentPraiseClickListener(NoticeCommentAdapter adapter, Praise praise) {
		this.adapter = adapter;
		this.praise = praise;
	}

	@Override
	public void onClick(View v) {
		adapter.toUserInfo(praise);
	}
}
