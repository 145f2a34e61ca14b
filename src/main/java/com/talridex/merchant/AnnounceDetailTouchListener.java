/*
 * Touch listener for the announcement detail screen. It always returns false, so touches are never
 * consumed and the view keeps its normal handling.
 */
package com.talridex.merchant;

import android.view.MotionEvent;
import android.view.View;

class AnnounceDetailTouchListener implements View.OnTouchListener {

	final MerchantAnnounceDetailActivity activity;
	
	AnnounceDetailTouchListener(MerchantAnnounceDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
