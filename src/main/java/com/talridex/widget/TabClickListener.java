/*
 * Passes the tapped view's Integer tag to the grid's itemClickListener as the position; with no
 * Integer tag or no listener, the tap does nothing.
 */
package com.talridex.widget;

import android.view.View;

/**
 * Click on one tag of a RandomGridView: reports the index kept in the tag view's tag to the grid's
 * OnTagClickListener.
 */
class TabClickListener implements View.OnClickListener {

	final RandomGridView owner;

	TabClickListener(RandomGridView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.itemClickListener != null && v.getTag() instanceof Integer) {
			owner.itemClickListener.onTagClick(owner, (Integer) v.getTag());
		}
	}
}
