/*
 * Passes the dialog's confirm click to showResureDialog with the row position and mode 2, then
 * dismisses the dialog that owns the button.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;

class ResureDialogOkClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	private final int position;
	private final Dialog dialog;
	
	ResureDialogOkClickListener(ChatAdapter adapter,int position,Dialog dialog){
		this.adapter = adapter;
		this.position = position;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		adapter.showResureDialog(position, 2);
		dialog.dismiss();
	}
}
