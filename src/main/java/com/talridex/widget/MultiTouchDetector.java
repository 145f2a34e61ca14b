/*
 * Lets single-finger drag and fling detection follow one tracked pointer while several fingers are
 * down. onTouchEvent updates the tracked pointer id from down, up, cancel and pointer-up actions,
 * converts it to a pointer index, and then defers to SingleTouchDetector, whose coordinate reads
 * go through the overridden getEventX and getEventY.
 */
package com.talridex.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
class MultiTouchDetector extends SingleTouchDetector {

	private final int noPointerId = -1;

	/**
	 * Id of the finger being followed, or -1 between gestures.
	 */
	private int activePointerId = noPointerId;
	private int activePointerIndex = 0;

	public MultiTouchDetector(Context context) {
		super(context);
	}

	@Override
	float getEventX(MotionEvent event) {
		float result;
		try {
			// An index not valid for this event makes the call throw, and the first pointer's
			// coordinate is used instead.
			result = event.getX(activePointerIndex);
		} catch (Exception e) {
			result = event.getX();
		}
		return result;
	}

	@Override
	float getEventY(MotionEvent event) {
		float result;
		try {
			result = event.getY(activePointerIndex);
		} catch (Exception e) {
			result = event.getY();
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activePointerId = event.getPointerId(0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activePointerId = noPointerId;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = event.getPointerId(pointerIndex);
			if (pointerId == activePointerId) {
				// This was our active pointer going up. Choose a new active
				// pointer and adjust accordingly.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				activePointerId = event.getPointerId(newPointerIndex);
				// lastX/lastY move to the remaining finger, so the next move's delta is measured
				// from it and not from the lifted one.
				lastX = event.getX(newPointerIndex);
				lastY = event.getY(newPointerIndex);
			}
			break;
		}
		// Recomputed on every event because indices shift as fingers come and go; with no active
		// pointer, id 0 is looked up.
		activePointerIndex = event.findPointerIndex(activePointerId != noPointerId ? activePointerId : 0);

		return super.onTouchEvent(event);
	}

}
