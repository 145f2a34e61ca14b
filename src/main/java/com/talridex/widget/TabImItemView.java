/*
 * Tab label for TabImPageIndicator that stores its page position. When its natural width exceeds a
 * positive indicatorWidth, it measures again at exactly that width; for example, 300 px wanted
 * against a limit of 200 gives 200.
 */
package com.talridex.widget;

import android.content.Context;
import android.widget.TextView;

import com.talridex.activity.R;

class TabImItemView extends TextView {

	private final TabImPageIndicator owner;

	int position;

	public TabImItemView(TabImPageIndicator tabImPageIndicator, Context context) {
		super(context, null, R.attr.vpiTabPageIndicatorStyle);
		this.owner = tabImPageIndicator;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Re-measure if we went beyond our maximum size.
		if (owner.indicatorWidth > 0 && getMeasuredWidth() > owner.indicatorWidth) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(owner.indicatorWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	public int getPosition() {
		return position;
	}

}
