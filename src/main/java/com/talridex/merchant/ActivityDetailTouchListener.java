/*
 * Touch listener for the merchant activity detail screen. It always returns false, so it never
 * consumes an event and the touched view still handles the touch normally.
 */
package com.talridex.merchant;

import android.view.MotionEvent;
import android.view.View;

class ActivityDetailTouchListener implements View.OnTouchListener {

	final MerchantActivityDetailActivity activity;
	
	ActivityDetailTouchListener(MerchantActivityDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
