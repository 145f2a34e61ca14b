/*
 * Supplies the forgot-password view pager with two fragment pages, phone first and email second.
 * Tab titles and the page count are both taken from the owning activity's tabTitles array.
 */
package com.talridex.ui.personal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class ForgetPasswordPagerAdapter extends FragmentStatePagerAdapter {
    final ForgetPasswordActivity activity;
    /**
     * The fragments are fetched once, at construction, through each class's getInstance, and
     * getItem returns these same instances by index.
     */
    private Fragment[] fragments = new Fragment[]{
        PhoneFindPasswordFragment.getInstance(),
        EmailFindPasswordFragment.getInstance()
    };
    
    public ForgetPasswordPagerAdapter(ForgetPasswordActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.tabTitles[position % activity.tabTitles.length];
    }

    @Override
    public int getCount() {
        return activity.tabTitles.length;
    }
}
