/*
 * Menu entry listener that closes the menu dialog and opens the announcement update screen with
 * the item at the stored position as the "data" extra.
 */
package com.talridex.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talridex.merchant.MerchantUpdateAnnounceActivity;

import java.io.Serializable;

class MerchantAnnounceEditClickListener implements View.OnClickListener {
	final MerchantAnnounceAdapter adapter;
	MerchantAnnounceEditClickListener(MerchantAnnounceAdapter adapter,Dialog dialog,int position){
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}
	private final Dialog dialog;
	private final int position;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
		Intent launch = new Intent(adapter.context,MerchantUpdateAnnounceActivity.class);
		// The item is looked up when clicked, and the cast throws ClassCastException if it is not
		// Serializable.
		launch.putExtra("data", (Serializable)adapter.list.get(position));
		adapter.context.startActivity(launch);
	}

}
