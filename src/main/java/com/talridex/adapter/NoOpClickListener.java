/*
 * Click listener that does nothing. Setting it on a view still makes that view clickable and
 * consumes its taps.
 */
package com.talridex.adapter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final HomeExpAdapter adapter;

	NoOpClickListener(HomeExpAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
	}
}
