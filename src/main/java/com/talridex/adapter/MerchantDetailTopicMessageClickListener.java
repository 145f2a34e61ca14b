/*
 * Turns a tap on a topic row into a handler message with code 29 and the row position as its
 * object, so the adapter's handler does the actual work.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

class MerchantDetailTopicMessageClickListener implements
		android.view.View.OnClickListener {

	final MerchantDetailTopicAdapter adapter;
	private int position;

	public MerchantDetailTopicMessageClickListener(MerchantDetailTopicAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.obj = position;
		msg.what = 29;
		adapter.handler.sendMessage(msg);

	}

}
