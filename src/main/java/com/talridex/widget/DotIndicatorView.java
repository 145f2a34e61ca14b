/*
 * A frame layout that inflates its own child layout on construction and lets callers change the
 * background resource of the single dot view found in it.
 */
package com.talridex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.talridex.activity.R;

public class DotIndicatorView extends FrameLayout {
	
	private View dotView;

	public DotIndicatorView(Context context) {
		this(context, null);
	}

	public DotIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public DotIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The inflated layout must contain a view with id dotView; otherwise dotView is null and
		// setDotBackground throws NullPointerException.
		inflate(context, R.layout.x_layout_dot_indicator, this);
		dotView = findViewById(R.id.dotView);
	}
	
	public void setDotBackground(int resId){
		dotView.setBackgroundResource(resId);
	}

}
