/*
 * Supplies the two pages of the IM fragment's pager, the message and group fragment instances,
 * with titles taken from the fragment's tabTitles.
 */
package com.talridex.merchant;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * fragment的适配器
 * 
 */
class MerchantPagerAdapter extends FragmentStatePagerAdapter {
	
	final MerchantIMFragment fragment;
	
	/** 适配器中的fragment*/
	private Fragment[] pages = {MerchantMsgFragment.getInstance(), MerchantGroupFragment.getInstance()};

	public MerchantPagerAdapter(MerchantIMFragment fragment, FragmentManager manager) {
		super(manager);
		this.fragment = fragment;
	}

	@Override
	public Fragment getItem(int position) {
		return pages[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragment.tabTitles[position % fragment.tabTitles.length];
	}

	@Override
	public int getCount() {
		return fragment.tabTitles.length;
	}
}
