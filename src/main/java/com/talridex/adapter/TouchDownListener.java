/*
 * Consumes only ACTION_DOWN, by returning true for it; every other action returns false and passes
 * on to the view's own touch handling.
 */
package com.talridex.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class TouchDownListener implements OnTouchListener {
	final HomeBbsAdapter adapter;
	
	TouchDownListener(HomeBbsAdapter adapter){
		this.adapter = adapter;
	}

	public boolean onTouch(View v, MotionEvent t) {
		if (t.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		return false;
	}

}
