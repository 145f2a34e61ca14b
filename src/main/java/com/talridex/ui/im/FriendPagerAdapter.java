/*
 * Gives the friend screen's pager three fixed fragments by position: message, contact and
 * friendster. Page titles and the page count come from the fragment's tabTitles.
 */
package com.talridex.ui.im;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class FriendPagerAdapter extends FragmentPagerAdapter {
	final FriendFragment fragment;

    public FriendPagerAdapter(FriendFragment fragment,FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }
    /**
     * The fragments are fetched through getInstance when the adapter is built. getItem indexes
     * this array, so tabTitles must hold no more than three entries.
     */
    private Fragment[] fragments = {MessageFragment.getInstance(),ContactFragment.getInstance(),FriendsterFragment.getInstance()};;

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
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
