/*
 * A touch listener for the details activity that consumes nothing: returning false lets every
 * touch continue to the view's own handling.
 */
package com.talridex.ui.personal;

import android.view.MotionEvent;
import android.view.View;

class DetailsTouchListener implements View.OnTouchListener {

	final DetailsBasicActivity activity;

	DetailsTouchListener(DetailsBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
