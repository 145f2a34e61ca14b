/*
 * Dialog button listener for the activity delete prompt that only closes the dialog, so nothing is
 * deleted and nothing reaches the adapter's handler.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

class MerchantActivityCancelDeleteListener implements android.content.DialogInterface.OnClickListener {
	final MerchantActivityListAdapter adapter;
	MerchantActivityCancelDeleteListener(MerchantActivityListAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
