/*
 * Pager adapter for the home fragment that serves pages from a fixed fragment array and takes its
 * page count and titles from the home fragment's tabTitles.
 */
package com.talridex.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * ViewPager Adapter
 */
class HomePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Built once per adapter from HomeFragment.pendingList; getItem indexes this array directly by
     * position.
     */
    private Fragment[] fragments = new Fragment[]{
            HomeExpFragment.getInstance(HomeFragment.pendingList)
    };

    final HomeFragment fragment;

    public HomePagerAdapter(HomeFragment fragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside tabTitles.
        return fragment.tabTitles[position % fragment.tabTitles.length];
    }

    @Override
    public int getCount() {
        return fragment.tabTitles.length;
    }
}
