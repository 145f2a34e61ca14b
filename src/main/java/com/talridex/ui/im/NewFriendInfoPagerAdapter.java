/*
 * Supplies the two profile tabs to a ViewPager. The constructor creates the experience and photo
 * fragments, stores them on the activity so other code can reach them, and ties both to the
 * activity's scrollView.
 */
package com.talridex.ui.im;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class NewFriendInfoPagerAdapter extends FragmentStatePagerAdapter {
	private Fragment[] fragments;
	final NewFriendInfoActivity activity;

	public NewFriendInfoPagerAdapter(NewFriendInfoActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
		this.activity.experienceFragment = new NewFriendInfoExpFragment();
		this.activity.photoFragment = new NewFriendInfoPhotoFragment();

		this.activity.experienceFragment.setParentList(this.activity.scrollView);
		this.activity.photoFragment.setParentList(this.activity.scrollView);

		fragments = new Fragment[] { this.activity.experienceFragment, this.activity.photoFragment };

	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.activity.tabTitles[position % this.activity.tabTitles.length];
	}

	@Override
	public int getCount() {
		// tabTitles must have at most two entries, because getItem indexes the two-element
		// fragments array with any position below this count.
		return this.activity.tabTitles.length;
	}

}
