/*
 * Forwards a click to the NoticeCommentAdapter's handler as message code 40, with the bound
 * comment in obj, and leaves the action to the handler.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

import com.talridex.entity.WkReturnNoticeDataListData.Comment;

class NoticeCommentHandlerClickListener implements View.OnClickListener {

	final NoticeCommentAdapter adapter;
	private final Comment comment;

	NoticeCommentHandlerClickListener(NoticeCommentAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		Message m = new Message();
		m.what = 40;
		m.obj = comment;
		adapter.handler.sendMessage(m);
	}
}
