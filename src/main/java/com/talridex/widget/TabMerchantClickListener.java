/*
 * Click handler for TabMerchantImPageIndicator tabs: moves the view pager to the tapped tab's
 * position, and if that tab was already current, passes the position to
 * reselectedListener.onIndexSelected when a listener is set.
 */
package com.talridex.widget;

import android.view.View;

class TabMerchantClickListener implements View.OnClickListener {

	private final TabMerchantImPageIndicator owner;

	TabMerchantClickListener(TabMerchantImPageIndicator tabMerchantImPageIndicator) {
		this.owner = tabMerchantImPageIndicator;
	}

	@Override
	public void onClick(View v) {
		final TabMerchantItemView listItem = (TabMerchantItemView) v;
		final int oldSelected = owner.viewPager.getCurrentItem();
		final int newSelected = listItem.getPosition();
		owner.viewPager.setCurrentItem(newSelected);
		if (oldSelected == newSelected && owner.reselectedListener != null) {
			owner.reselectedListener.onIndexSelected(newSelected);
		}
	}

}
