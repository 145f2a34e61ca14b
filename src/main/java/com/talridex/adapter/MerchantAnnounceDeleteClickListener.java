/*
 * Menu entry listener that closes the menu dialog first and then asks the adapter to show its
 * delete prompt for the stored position.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;

class MerchantAnnounceDeleteClickListener implements View.OnClickListener {
	final MerchantAnnounceAdapter adapter;
	MerchantAnnounceDeleteClickListener(MerchantAnnounceAdapter adapter,Dialog dialog,int position){
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}
	private final Dialog dialog;
	private final int position;
	@Override
	public void onClick(View v) {
		dialog.dismiss();				
		adapter.showDeleteDialog(position);
	}

}
