/*
 * Click handler for TabPageIndicator tabs: moves the view pager to the tapped tab's position, and
 * if that tab was already current, also calls reselectedListener when one is set.
 */
package com.talridex.widget;

import android.view.View;

class TabPageClickListener implements View.OnClickListener {
	private final TabPageIndicator owner;
	
	TabPageClickListener(TabPageIndicator tabPageIndicator) {
		this.owner = tabPageIndicator;
	}

	@Override
	public void onClick(View v) {
		final TabPageItemView listItem = (TabPageItemView) v;
		final int oldSelected = owner.viewPager.getCurrentItem();
		final int newSelected = listItem.getPosition();
		owner.viewPager.setCurrentItem(newSelected);
		if (oldSelected == newSelected && owner.reselectedListener != null) {
			owner.reselectedListener.onPageSelected(newSelected);
		}
	}

}
