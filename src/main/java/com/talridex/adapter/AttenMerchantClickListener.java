/*
 * Row click listener for an AttenMerchantListAdapter that posts the clicked position to the
 * adapter's handler as message code 3, but only when ReConnectService reports a connection status
 * whose type is 3.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

import com.talridex.service.ReConnectService;

class AttenMerchantClickListener implements View.OnClickListener {

	final AttenMerchantListAdapter adapter;
	private final int position;

	AttenMerchantClickListener(AttenMerchantListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// For any other status type the click is dropped and no message is sent.
		if (ReConnectService.getConnectStatus(adapter.context).getType() == 3) {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = position;
			adapter.handler.sendMessage(msg);
		}
	}
}
