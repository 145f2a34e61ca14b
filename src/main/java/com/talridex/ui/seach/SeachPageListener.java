/*
 * Forwards each page selection from the activity's ViewPager to setFragmentPosition; scroll
 * offsets and scroll state changes are ignored.
 */
package com.talridex.ui.seach;

import android.support.v4.view.ViewPager;

class SeachPageListener implements ViewPager.OnPageChangeListener {
	final SeachActivity activity;

	SeachPageListener(SeachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		activity.setFragmentPosition(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
