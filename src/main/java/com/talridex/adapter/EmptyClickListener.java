/*
 * Click listener that does nothing, but attaching it makes the view clickable, so taps stop there.
 */
package com.talridex.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final NewFriendInfoExpAdapter adapter;
	
	EmptyClickListener(NewFriendInfoExpAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
