/*
 * Base type for the touch detectors, with a factory that picks one by platform level: the
 * single-finger detector below Eclair, the multi-pointer one below Froyo, and the pinch-capable
 * one otherwise.
 */
package com.talridex.widget;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

public abstract class TouchGestureDetector {
	public static TouchGestureDetector create(Context context, TouchDetectorCallback callback) {
		TouchGestureDetector detector;
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
			detector = new SingleTouchDetector(context);
		} else if (sdkVersion < Build.VERSION_CODES.FROYO) {
			detector = new MultiTouchDetector(context);
		} else {
			detector = new ScaleTouchDetector(context);
		}
		// The callback is assigned only after construction, so no detector constructor can use it.
		detector.callback = callback;
		return detector;
	}

	TouchDetectorCallback callback;

	public abstract boolean onTouchEvent(MotionEvent event);

	public abstract boolean isScaling();
}
