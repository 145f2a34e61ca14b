/*
 * Click handler for a merchant topic row that posts its position, boxed in obj, as message code 29
 * to the MerchantTopicAdapter's handler.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

class MerchantTopicActionListener implements View.OnClickListener {

	private int position;
	final MerchantTopicAdapter adapter;

	public MerchantTopicActionListener(MerchantTopicAdapter adapter,int index) {
		this.adapter = adapter;
		this.position = index;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.obj = position;
		msg.what = 29;
		adapter.handler.sendMessage(msg);
	}
}
