/*
 * Swaps the height spec for a very large AT_MOST limit, so ListView sizes itself to the total
 * height of its rows rather than to the space the parent offers.
 */
package com.talridex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures at its full content height, so it can sit inside a list row or a
 * ScrollView and show every item, as MyGridView does for GridView.
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only the height constraint is replaced and the width spec passes through unchanged; the list
	 * grows as tall as its content, so it has nothing of its own left to scroll.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size within the MeasureSpec bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
