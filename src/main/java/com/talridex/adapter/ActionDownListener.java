/*
 * Touch listener that consumes only the ACTION_DOWN event by returning true and leaves every other
 * touch action unconsumed.
 */
package com.talridex.adapter;

import android.view.MotionEvent;
import android.view.View;

class ActionDownListener implements View.OnTouchListener{
	final HomeExpAdapter adapter;

	ActionDownListener(HomeExpAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			return true;
		return false;
	}
	
}
