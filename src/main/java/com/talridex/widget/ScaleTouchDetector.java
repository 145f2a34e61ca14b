/*
 * Adds pinch detection on top of the multi-pointer drag and fling handling. Each event goes first
 * to a platform ScaleGestureDetector and then to the parent detector, and isScaling reports
 * whether that detector has a pinch in progress.
 */
package com.talridex.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
class ScaleTouchDetector extends MultiTouchDetector {

	private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureListener(this);
	private final ScaleGestureDetector scaleDetector;

	public ScaleTouchDetector(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	@Override
	public boolean isScaling() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

}
