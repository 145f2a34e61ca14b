/*
 * Click handler for TabImPageIndicator tabs: moves the view pager to the tapped tab's position,
 * and if that tab was already current, also calls tabReselectedListener when one is set.
 */
package com.talridex.widget;

import android.view.View;

class TabImClickListener implements View.OnClickListener {

	private final TabImPageIndicator owner;

	TabImClickListener(TabImPageIndicator tabImPageIndicator) {
		this.owner = tabImPageIndicator;
	}

	@Override
	public void onClick(View v) {
		final TabImItemView listItem = (TabImItemView) v;
		final int oldSelected = owner.viewPager.getCurrentItem();
		final int newSelected = listItem.getPosition();
		owner.viewPager.setCurrentItem(newSelected);
		if (oldSelected == newSelected && owner.tabReselectedListener != null) {
			owner.tabReselectedListener.onPageSelected(newSelected);
		}
	}

}
