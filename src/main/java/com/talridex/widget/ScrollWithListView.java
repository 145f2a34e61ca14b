/*
 * A ScrollView that holds a tab bar, a sticky area, a content area, a title bar and one ListView
 * per tab index. setViews supplies the layouts and must run before setTapIndex, which reads
 * tabLayout and titleBar. setTapIndex shows the tab bar when the selected tab has no list or its
 * list is at the top, and hides the title bar in every case. Touch interception needs both the
 * ScrollView and a gesture detector to agree.
 */
package com.talridex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.HashMap;
import java.util.Map;

public class ScrollWithListView extends ScrollView { // 重载ScrollView
	TitleBarView titleBar;
	RelativeLayout tabLayout;
	LinearLayout contentLayout;
	private RelativeLayout stickyLayout;
	Map<Integer, ListView> listViews = new HashMap<Integer, ListView>();
	int tapIndex = 0;

	public ScrollWithListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context,
				new ScrollGestureListener(this));
		this.setFadingEdgeLength(0);
	}

	public void setViews(RelativeLayout tabLayout,
			RelativeLayout stickyLayout, LinearLayout contentLayout,
			TitleBarView titleBar) {
		
		this.tabLayout = tabLayout;
		this.stickyLayout = stickyLayout;
		this.contentLayout = contentLayout;
		this.titleBar = titleBar;
	}

	public void setTapIndex(int index) {
		// When the list is missing or its first visible position is 0, the tab bar is shown.
		// Otherwise its visibility is left as it was.
		if (listViews == null || listViews.get(index) == null) {
			tabLayout.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.GONE);
		} else {
			if (listViews.get(index).getFirstVisiblePosition() == 0) { // 正好为0展现
				tabLayout.setVisibility(View.VISIBLE);
				titleBar.setVisibility(View.GONE);
			} else {
				titleBar.setVisibility(View.GONE);
			}
		}
		this.tapIndex = index;
	}

	/**
	 * Lists are keyed by tab index; a later call with the same index replaces the earlier list.
	 */
	public void putListView(ListView view, int index) {
		if (listViews.get(index) != null)
			listViews.remove(index);
		listViews.put(index, view);
	}

	private GestureDetector gestureDetector;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	private boolean interceptEnabled = true;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because && short-circuits, the gesture detector only sees events the ScrollView already
		// wants to intercept, and interception happens only when the detector also returns true.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

}
