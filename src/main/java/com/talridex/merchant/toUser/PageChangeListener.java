/*
 * Keeps the activity in step with the tab pager: only a page selection is handled, and scroll
 * events are ignored.
 */
package com.talridex.merchant.toUser;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Page change listener that syncs with selected tab.
 * 
 */
class PageChangeListener implements OnPageChangeListener {

	private final MerchantDetailActivity activity;

	PageChangeListener(MerchantDetailActivity act) {
		this.activity = act;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The selected index is stored as pendingAction, marked on the list view's tab strip, and
		// passed to the activity as the current fragment position.
		activity.pendingAction = position;
		activity.listView.setTapIndex(position);
		activity.setFragmentPosition(position);
	}
}
