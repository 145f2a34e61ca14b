/*
 * Click listener that posts the bound product child to the ProductChilsAdapter's handler as
 * message code 2, carried in obj, and leaves the action to the handler.
 */
package com.talridex.adapter;

import android.os.Message;
import android.view.View;

import com.talridex.entity.WkReturnProductTypeData.WkProductTypeChild;

class ProductChildClickListener implements View.OnClickListener {

	final ProductChilsAdapter adapter;
	private final WkProductTypeChild child;

	ProductChildClickListener(ProductChilsAdapter adapter, WkProductTypeChild child) {
		this.adapter = adapter;
		this.child = child;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = child;
		adapter.handler.sendMessage(msg);
	}
}
