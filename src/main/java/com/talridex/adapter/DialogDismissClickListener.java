/*
 * Dialog button listener that only dismisses the dialog it was pressed on; it ignores which button
 * was pressed.
 */
package com.talridex.adapter;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DialogDismissClickListener implements OnClickListener{
	final HomeBbsAdapter adapter;
	
	DialogDismissClickListener(HomeBbsAdapter adapter){
		this.adapter = adapter;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
