/*
 * Supplies the three tab pages of the merchant detail screen: home, activity and topic, in that
 * order. It creates the fragments and stores them on the activity, so the activity's handler can
 * later pass them the loaded merchant. Titles and page count come from the activity's tabTitles.
 */
package com.talridex.merchant.toUser;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * ViewPager adapter that manages the three tab fragments (home, activity, topic).
 * 
 */
class MerchantPagerAdapter extends FragmentStatePagerAdapter {

	private final MerchantDetailActivity activity;

	public MerchantPagerAdapter(MerchantDetailActivity act, FragmentManager fm) {
		super(fm);
		this.activity = act;
		// The fragments are created once and kept in the array; the adapter does not build new
		// ones in getItem.
		act.activityFragment = new MerchantDetailActivityFragment();
		act.topicFragment = new MerchantDetailTopicFragment();
		act.homeFragment = new MerchantDetailHomeFragment();
		// The activity and topic fragments are given the activity's list view.
		act.activityFragment.setScrollListView(act.listView);
		act.topicFragment.setScrollView(act.listView);
		fragments[0] = act.homeFragment;
		fragments[1] = act.activityFragment;
		fragments[2] = act.topicFragment;
	}

	/**
	 * Instance field initialisers run before the constructor body, so this array already exists
	 * when the constructor fills it.
	 */
	private Fragment[] fragments = new Fragment[3];

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The position is taken modulo the title count, so an index past the end still maps to a
		// title.
		return activity.tabTitles[position % activity.tabTitles.length];
	}

	@Override
	public int getCount() {
		return activity.tabTitles.length;
	}
}
