/*
 * Click handler for TabMainPageIndicator tabs: moves the view pager to the tapped tab's position,
 * and if that tab was already current, also calls tabReselectedListener when one is set.
 */
package com.talridex.widget;

import android.view.View;

class TabMainClickListener implements View.OnClickListener {

	private final TabMainPageIndicator owner;

	TabMainClickListener(TabMainPageIndicator tabMainPageIndicator) {
		this.owner = tabMainPageIndicator;
	}

	@Override
	public void onClick(View v) {
		final TabMainItemView listItem = (TabMainItemView) v;
		final int oldSelected = owner.viewPager.getCurrentItem();
		final int newSelected = listItem.getPosition();
		owner.viewPager.setCurrentItem(newSelected);
		if (oldSelected == newSelected && owner.tabReselectedListener != null) {
			owner.tabReselectedListener.onPageSelected(newSelected);
		}
	}

}
