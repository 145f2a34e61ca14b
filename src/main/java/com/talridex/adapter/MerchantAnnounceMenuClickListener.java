/*
 * Click listener that asks the adapter to build its menu dialog for the row position given at
 * construction.
 */
package com.talridex.adapter;

import android.view.View;

class MerchantAnnounceMenuClickListener implements View.OnClickListener {
	final MerchantAnnounceAdapter adapter;
	MerchantAnnounceMenuClickListener(MerchantAnnounceAdapter adapter,int position ){
		this.adapter = adapter;
		this.position = position;
	}
	private final int position;

	@Override
	public void onClick(View v) {
		adapter.createMenuDialog(position);
	}

}
