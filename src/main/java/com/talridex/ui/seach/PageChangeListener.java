/*
 * Keeps the page indicator dots in step with the pager. On each page selection it records the page
 * in the fragment and moves the selected drawable from the old dot to the new one.
 */
package com.talridex.ui.seach;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.talridex.activity.R;

// ********************************************滑动时更换页标的监听器*********************************************

class PageChangeListener implements OnPageChangeListener {
	final SeachFragment fragment;

	/**
	 * Index of the dot currently drawn as selected. It starts at 0, so the first dot is assumed
	 * selected before any swipe.
	 */
	private int selectedIndex;

	PageChangeListener(SeachFragment fragment) {
		this.fragment = fragment;
		selectedIndex = 0;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		fragment.currentPage = position;
		// Moving from page 0 to page 2 resets dot 0 to point02 and sets dot 2 to point01.
		fragment.pageViews.get(selectedIndex).setBackgroundResource(
				R.drawable.point02);

		fragment.pageViews.get(position).setBackgroundResource(
				R.drawable.point01);

		selectedIndex = position;
	}
}
