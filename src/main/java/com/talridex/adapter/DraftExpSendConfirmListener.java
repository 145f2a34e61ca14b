/*
 * Handles the positive button of the experience-draft dialog. It closes the dialog, then hands the
 * draft to the draft adapter's handler as a message with what 3 and the MyDraft in obj.
 */
package com.talridex.adapter;

import android.content.DialogInterface;
import android.os.Message;

import com.talridex.entity.MyDraft;

/**
 * @ClassName DraftExpSendConfirmListener
 * @Description 美好体验草稿 确定发送
 */
class DraftExpSendConfirmListener implements DialogInterface.OnClickListener {

	private final MyDraft draft;
    final DraftItemClickListener itemListener;
	
	DraftExpSendConfirmListener(DraftItemClickListener draftClick, MyDraft draft) {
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
