/*
 * Touch listener that consumes only ACTION_DOWN, so the view's own onTouchEvent misses the start
 * of each gesture while later events fall through to it.
 */
package com.talridex.adapter;

import android.view.MotionEvent;
import android.view.View;

class MerchantDetailTopicTouchListener implements View.OnTouchListener {
	final MerchantDetailTopicAdapter adapter;

	MerchantDetailTopicTouchListener(MerchantDetailTopicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		} else
			return false;
	}

}
