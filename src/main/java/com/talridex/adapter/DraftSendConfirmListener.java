/*
 * Handles the positive button of the topic-draft dialog. It closes the dialog and posts a message
 * with what 3 and the MyDraft in obj to the draft adapter's handler, the same message the
 * experience-draft confirm sends.
 */
package com.talridex.adapter;

import android.content.DialogInterface;
import android.os.Message;

import com.talridex.entity.MyDraft;

/**
 * @ClassName DraftSendConfirmListener
 * @Description 话题草稿 确定
 */
class DraftSendConfirmListener implements DialogInterface.OnClickListener {
    final DraftItemClickListener itemListener;
	private final MyDraft draft;

	DraftSendConfirmListener(DraftItemClickListener draftClick, MyDraft draft) {
		this.itemListener = draftClick;
		this.draft = draft;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Message msg = new Message();
		msg.what = 3;
		msg.obj = draft;
		itemListener.adapter.handler.sendMessage(msg);
	}
}
