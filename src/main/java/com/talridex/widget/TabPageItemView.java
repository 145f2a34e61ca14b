/*
 * Tab label for TabPageIndicator that stores its page position. When its natural width exceeds a
 * positive maxTabWidth, it measures again at exactly that width; for example, 300 px wanted
 * against a limit of 200 gives 200.
 */
package com.talridex.widget;

import android.content.Context;
import android.widget.TextView;

import com.talridex.activity.R;

class TabPageItemView extends TextView {
	
	private final TabPageIndicator owner;

	int position;

	public TabPageItemView(TabPageIndicator tabPageIndicator, Context context) {
		super(context, null, R.attr.vpiTabPageIndicatorStyle);
		this.owner = tabPageIndicator;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Re-measure if we went beyond our maximum size.
		if (owner.maxTabWidth > 0 && getMeasuredWidth() > owner.maxTabWidth) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(owner.maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	public int getPosition() {
		return position;
	}

}
