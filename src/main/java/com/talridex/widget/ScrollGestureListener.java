/*
 * Switches between the tab bar and the title bar as content scrolls, and reports whether a scroll
 * is mainly vertical. On a move it compares the content layout's top in the window with lastY, the
 * only state kept between events.
 */
package com.talridex.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	int lastY = 0;
	final ScrollWithListView scrollView;

	ScrollGestureListener(ScrollWithListView scrollWithListView) {
		scrollView = scrollWithListView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean result = false;
		switch (e2.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The position checks run only when the current tab's list has real rows, meaning
			// count minus header and footer views is above zero. Otherwise the direction test
			// decides.
			if (scrollView.listViews.get(scrollView.tapIndex) != null && scrollView.contentLayout != null && (scrollView.listViews.get(scrollView.tapIndex).getCount() - scrollView.listViews.get(scrollView.tapIndex).getHeaderViewsCount() - scrollView.listViews.get(scrollView.tapIndex).getFooterViewsCount()) > 0) {
				//第一条可见的索引
				int fisrtIndex = scrollView.listViews.get(scrollView.tapIndex).getFirstVisiblePosition(); 
				int[] location = new int[2];
				//找到内容视图在画面中的位置
				scrollView.contentLayout.getLocationInWindow(location);
				Rect rect = new Rect();
				//画面内所有可见视图组成的矩形就是rect
				scrollView.contentLayout.getLocalVisibleRect(rect);
				int top = location[1];
				//显示第一条的时候
				if (fisrtIndex == 0 && (lastY - top) < 0) { //第一条就是第0条且往下滑动
					aimDown();
					lastY = top;
					result = true;
					break;
				} else if (fisrtIndex == 0 && (lastY - top)>0 && rect.top==0) {//第0条且往上滑动
					aimDown();
					lastY = top;
					result = true;
					break;
				} else if (rect.top==1) {//如果第一条完全不显示了浮动
					aimUp();
					lastY = top - 1;
					result = false;
					break;
				}
			}
			//其余情况按滑动方向判断
		default:
			// Also reached by fall-through when no branch above matched. For example, distanceY 12
			// with distanceX 5 returns true, while 3 with 8 returns false.
			if (Math.abs(distanceY) > Math.abs(distanceX)) {
					result = true;
			} else {
					result = false;
			}
      break;
    }
		return result;
	}
	
	void aimDown() {
		scrollView.tabLayout.setVisibility(View.VISIBLE);
		scrollView.titleBar.setVisibility(View.GONE);
	}
	
	void aimUp() {
		scrollView.tabLayout.setVisibility(View.GONE);
		scrollView.titleBar.setVisibility(View.VISIBLE);
	}
}
