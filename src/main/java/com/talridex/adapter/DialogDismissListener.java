/*
 * Dialog button listener whose only action is dismissing the clicked dialog, whichever button it
 * is.
 */
package com.talridex.adapter;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	final HomeExpAdapter adapter;

	DialogDismissListener(HomeExpAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
