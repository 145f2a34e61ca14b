package com.talridex.widget;

import android.view.View;

class ScrollClickListener implements View.OnClickListener {
	final ScrollCustomListView scrollList;

	ScrollClickListener(ScrollCustomListView scrollCustomListView) {
		scrollList = scrollCustomListView;
	}

	@Override
	public void onClick(View v) {
		// A click is ignored while loadState is 1. When the footer is enabled, it is also ignored
		// while refreshState is 2.
		if(scrollList.enabled) {
			if(scrollList.footerEnabled) {
				if (scrollList.loadState == 1 || scrollList.refreshState == 2) {
					//加载中
				} else {
					scrollList.loadState = 1;
					scrollList.startLoadMore();
				}
			} else {
				if(scrollList.loadState == 1) {
					//加载中
				} else {
					scrollList.loadState = 1;
					scrollList.startLoadMore();
				}
			}
		}
	}
}
