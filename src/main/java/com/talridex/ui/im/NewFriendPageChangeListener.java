/*
 * Keeps the profile screen's tab state in step with paging: each selected page index is stored in
 * selectedTab, passed to scrollView.setTapIndex and handed to the activity's setFragmentPosition.
 */
package com.talridex.ui.im;

import android.support.v4.view.ViewPager;

class NewFriendPageChangeListener implements ViewPager.OnPageChangeListener {

	final NewFriendInfoActivity activity;

	NewFriendPageChangeListener(NewFriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int position) {
		this.activity.selectedTab = position;
		this.activity.scrollView.setTapIndex(position);
		this.activity.setFragmentPosition(position);
	}

}
