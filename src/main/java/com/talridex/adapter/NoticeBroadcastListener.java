/*
 * Confirmation callback that broadcasts the stored notice message when the user confirms, so a
 * registered receiver can handle it.
 */
package com.talridex.adapter;

import android.content.Intent;

import com.talridex.entity.IMNoticeMsg;
import com.talridex.widget.OnConfirmListener;

class NoticeBroadcastListener implements OnConfirmListener {
	private final IMNoticeMsg msg;
	final MessageFragmentAdapter adapter;
	
	NoticeBroadcastListener(MessageFragmentAdapter adapter,IMNoticeMsg msg) {
		this.adapter = adapter;
		this.msg = msg;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent();
		// A receiver must register for the action notice.newnoticemessage and read type 2 and the
		// message under the key imnoticemsg.key. Changing any of these strings breaks that link.
		intent.setAction("notice.newnoticemessage");
		intent.putExtra("type", 2);
		intent.putExtra("imnoticemsg.key", msg);
		adapter.context.sendBroadcast(intent);
	}
}
