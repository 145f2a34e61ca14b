/*
 * Makes every page indicator a ViewPager page-change listener; it adds no methods.
 */
package com.talridex.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    
}
