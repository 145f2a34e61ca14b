/*
 * Dialog button listener for the announcement prompt that only closes the dialog and sends nothing
 * to the adapter.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

class MerchantAnnounceCancelListener implements android.content.DialogInterface.OnClickListener {
	final MerchantAnnounceAdapter adapter;
	MerchantAnnounceCancelListener(MerchantAnnounceAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
