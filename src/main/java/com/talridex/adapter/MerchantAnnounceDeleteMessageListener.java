/*
 * Menu entry listener that closes the dialog and sends message 39 to the adapter's handler, with
 * the list item itself, not its index, as obj.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.os.Message;
import android.view.View;

class MerchantAnnounceDeleteMessageListener implements View.OnClickListener {
	final MerchantAnnounceAdapter adapter;
	MerchantAnnounceDeleteMessageListener(MerchantAnnounceAdapter adapter,Dialog dialog , int position){
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}
	
	private final Dialog dialog;
	private final int position;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Message msg = new Message();
		msg.what = 39;
		// The item is read at click time, so the stored position must still be a valid index then.
		msg.obj = adapter.list.get(position);
		adapter.handler.sendMessage(msg);
	}

}
