/*
 * Button handler whose only effect is closing the clicked dialog, whichever button was pressed.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final NewFriendInfoExpAdapter adapter;
	
	DismissDialogListener(NewFriendInfoExpAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
