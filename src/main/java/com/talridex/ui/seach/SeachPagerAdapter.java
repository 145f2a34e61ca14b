/*
 * Pages the search screen's fragments. The constructor creates the experience fragment from the
 * activity's status, keyword, areaId and typeId and also stores it on the activity as expFragment.
 */
package com.talridex.ui.seach;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class SeachPagerAdapter extends FragmentStatePagerAdapter{

	private Fragment fragments[];
	/**final参数被引用*/
	final SeachActivity activity;	
	
	
	public SeachPagerAdapter(SeachActivity seachActivity, FragmentManager fm) {
		super(fm);
		activity = seachActivity;
		seachActivity.expFragment = SeachExpFragment.newInstance(seachActivity.status, seachActivity.keyword, seachActivity.areaId, seachActivity.typeId);
        fragments = new Fragment[] { seachActivity.expFragment};
		
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the title lookup inside tabTitles for any position.
		return activity.tabTitles[position % activity.tabTitles.length];
	}

	@Override
	public int getCount() {
		return activity.tabTitles.length;
	}

}
