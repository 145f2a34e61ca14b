/*
 * Scrolls the owner smoothly so the tab's centre meets the strip's centre; a 120-wide tab at left
 * 600 in a 480-wide strip goes to 420. It then clears owner.scrollRunnable.
 */
package com.talridex.widget;

import android.view.View;

/**
 * 把选中的标签滚动到 TabPageIndicator 的中间
 */
class TabPageScrollRunnable implements Runnable {

	final TabPageIndicator owner;
	final View tabView;

	TabPageScrollRunnable(TabPageIndicator owner, View tabView) {
		this.owner = owner;
		this.tabView = tabView;
	}

	@Override
	public void run() {
		int scrollPos = tabView.getLeft() - (owner.getWidth() - tabView.getWidth()) / 2;
		owner.smoothScrollTo(scrollPos, 0);
		owner.scrollRunnable = null;
	}
}
