/*
 * Dialog button listener that closes the prompt and sends message 35 to the adapter's handler,
 * with the row position given at construction carried in arg1.
 */
package com.talridex.adapter;

import android.content.DialogInterface;
import android.os.Message;

class MerchantAnnounceConfirmListener implements android.content.DialogInterface.OnClickListener {
	final MerchantAnnounceAdapter adapter;
	MerchantAnnounceConfirmListener(MerchantAnnounceAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	private final int position;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		Message mesage = new Message();
		mesage.what = 35;
		mesage.arg1 = position;
		adapter.handler.sendMessage(mesage);		
	}

}
