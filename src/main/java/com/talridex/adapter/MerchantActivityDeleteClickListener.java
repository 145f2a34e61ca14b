/*
 * Menu entry listener that opens the adapter's delete prompt and then closes the menu dialog it
 * was built with, so the prompt is requested before the menu goes away.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.view.View;

class MerchantActivityDeleteClickListener implements View.OnClickListener {
	final MerchantActivityListAdapter adapter;
	MerchantActivityDeleteClickListener(MerchantActivityListAdapter adapter,Dialog dialog){
		this.adapter = adapter;
		this.dialog = dialog;
	}
	private final Dialog dialog;

	@Override
	public void onClick(View v) {
		adapter.showDeleteDialog();
		dialog.dismiss();
	}

}
