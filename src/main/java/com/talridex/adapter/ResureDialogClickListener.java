/*
 * Passes a click to ChatAdapter.showResureDialog with this row's position and mode 1.
 */
package com.talridex.adapter;

import android.view.View;

class ResureDialogClickListener implements View.OnClickListener {
	private final int position;
	final ChatAdapter adapter;
	
	ResureDialogClickListener(ChatAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		adapter.showResureDialog(position, 1);
	}
}
