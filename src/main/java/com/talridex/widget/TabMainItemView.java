/*
 * Tab label for TabMainPageIndicator that stores its page position. When its natural width exceeds
 * a positive indicatorWidth, it measures again at exactly that width; for example, 300 px wanted
 * against a limit of 200 gives 200.
 */
package com.talridex.widget;

import android.content.Context;
import android.widget.TextView;

import com.talridex.activity.R;

class TabMainItemView extends TextView {

	private final TabMainPageIndicator owner;

	int position;

	public TabMainItemView(TabMainPageIndicator tabPageIndicator, Context context) {
		super(context, null, R.attr.vpiTabPageIndicatorStyle);
		this.owner = tabPageIndicator;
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
