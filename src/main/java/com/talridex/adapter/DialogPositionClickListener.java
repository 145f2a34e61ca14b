/*
 * Dialog button listener that dismisses the dialog and then posts message code 35 to the adapter's
 * handler.
 */
package com.talridex.adapter;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Message;

class DialogPositionClickListener implements OnClickListener {
	final HomeBbsAdapter adapter;
	private final int position;
	
	DialogPositionClickListener(HomeBbsAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Message msg = new Message();
		msg.what = 35;
		// Unlike the other position messages here, this one carries the position in arg1 rather
		// than obj, so the handler must read arg1 for code 35.
		msg.arg1 = position;
		adapter.handler.sendMessage(msg);
	}
}
