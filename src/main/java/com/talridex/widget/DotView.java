/*
 * Compound view that inflates a layout containing a dot child into itself, and lets callers change
 * only that child's background resource.
 */
package com.talridex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talridex.activity.R;

public class DotView extends FrameLayout {
	
	private View dotView;

	public DotView(Context context) {
		this(context, null);
	}

	public DotView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Passing this as the root attaches the inflated views, so the returned layout is this
		// view itself.
		View layout = inflate(context, R.layout.dotview, this);
		dotView = layout.findViewById(R.id.dot);
	}
	
	public void setDotBackground(int resId) {
		dotView.setBackgroundResource(resId);
	}

}
