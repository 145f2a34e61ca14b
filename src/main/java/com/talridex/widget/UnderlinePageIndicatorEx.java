/*
 * An underline page indicator that defaults to its own style attribute and overrides setViewPager
 * to accept only a pager that already has an adapter.
 */
package com.talridex.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.talridex.activity.R;

public class UnderlinePageIndicatorEx extends UnderlinePageIndicator {
	
	public UnderlinePageIndicatorEx(Context context) {
		// This calls the superclass two-argument constructor directly, so the Ex style attribute
		// used below is not applied here.
		super(context,null);
	}
	
	public UnderlinePageIndicatorEx(Context context, AttributeSet attrs) {
		super(context, attrs,R.attr.vpiUnderlinePageIndicatorStyleEx);
	}
	
	public UnderlinePageIndicatorEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setViewPager(Context context, ViewPager viewPager) {
		// Passing the pager that is already set returns at once without redrawing.
		if (this.viewPager == viewPager) {
			return;
		}
		// The pager must already have an adapter; otherwise an IllegalStateException is thrown
		// before any field changes.
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException(" pager 没有 加入 adapter");
		}
		this.viewPager = viewPager;
		invalidate();
		// Runs later on the view's thread, after the immediate invalidate.
		post(new UnderlineExRedrawRunnable(this));
	}
}
