package com.talridex.adapter;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

/**
 * Dialog button that closes the dialog and sends code 39 with the position, the same message
 * MerchantDetailTopicReportClickListener sends.
 */
class MerchantDetailTopicDeleteListener implements View.OnClickListener {
	final MerchantDetailTopicAdapter adapter;

	MerchantDetailTopicDeleteListener(
			MerchantDetailTopicAdapter adapter, Dialog dialog, int position) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}

	private final Dialog dialog;

	private final int position;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Message message = new Message();
		message.obj = position;
		message.what = 39;
		adapter.handler.sendMessage(message);
	}

}
