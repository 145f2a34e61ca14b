/*
 * Dialog button listener that closes the delete prompt, then posts empty message 9 to the
 * adapter's handler and leaves the work to whatever handles that code.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

class MerchantActivityConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {
	final MerchantActivityListAdapter adapter;
	MerchantActivityConfirmDeleteListener(MerchantActivityListAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		adapter.handler.sendEmptyMessage(9);
	}

}
