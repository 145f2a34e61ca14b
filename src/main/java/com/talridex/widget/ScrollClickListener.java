/*
 * Footer click that starts a load-more unless footerState is already 1, or refresh is enabled and
 * headerState is 2. It sets footerState 1 before notifying, so repeated clicks are ignored until
 * that state changes.
 */
package com.talridex.widget;

import android.view.View;

class ScrollClickListener implements View.OnClickListener {
	final ScrollCustomListView scrollList;

	ScrollClickListener(ScrollCustomListView scrollCustomListView) {
		scrollList = scrollCustomListView;
	}

	@Override
	public void onClick(View v) {
		if(scrollList.canLoadMore) {
			if(scrollList.canRefresh) {
				if (scrollList.footerState == 1 || scrollList.headerState == 2) {
					//加载中
				} else {
					scrollList.footerState = 1;
					scrollList.notifyLoadMore();
				}
			} else {
				if(scrollList.footerState == 1) {
					//加载中
				} else {
					scrollList.footerState = 1;
					scrollList.notifyLoadMore();
				}
			}
		}
	}
}
