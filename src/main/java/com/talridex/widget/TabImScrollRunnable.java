/*
 * Centres the given tab in the owner with a smooth scroll: a 100-wide tab at left 500 in a
 * 400-wide strip scrolls to 350. It then clears owner.scrollRunnable.
 */
package com.talridex.widget;

import android.view.View;

/**
 * 把选中的标签滚动到 TabImPageIndicator 的中间
 */
class TabImScrollRunnable implements Runnable {

	final TabImPageIndicator owner;
	final View tabView;

	TabImScrollRunnable(TabImPageIndicator owner, View tabView) {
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
