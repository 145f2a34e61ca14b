/*
 * Click listener that sends message 40 to the adapter's handler with the Suggest fixed at
 * construction as obj, and leaves the work to whatever handles that code.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

import com.talridex.entity.WkReturnMerchantSuggestListData.Suggest;

class MerchantCompleteMessageClickListener implements View.OnClickListener {
	final MerchantCompleteAdapter adapter;

	MerchantCompleteMessageClickListener(MerchantCompleteAdapter adapter,
			Suggest suggest) {
		this.adapter = adapter;
		this.suggest = suggest;
	}

	private final Suggest suggest;

	@Override
	public void onClick(View v) {
		Message message = new Message();
		message.what = 40;
		message.obj = suggest;
		adapter.handler.sendMessage(message);
	}

}
