/*
 * Turns raw touch events into drag and fling callbacks for one finger. A down event starts a
 * VelocityTracker and records the position. Moves become drags once the travel reaches the system
 * touch slop, and each drag reports its delta from the previous one. An up event reports a fling
 * if either axis speed reaches the minimum fling velocity. Subclasses change where coordinates
 * come from by overriding getEventX and getEventY.
 */
package com.talridex.widget;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class SingleTouchDetector extends TouchGestureDetector {

	/**
	 * Event states
	 */
	private boolean isDragging;
	/**
	 * Package-visible so MultiTouchDetector can reset these when the tracked pointer changes.
	 */
	float lastX;
	float lastY;

	private VelocityTracker velocityTracker;

	final float minFlingVelocity;
	final float touchSlop;

	public SingleTouchDetector(Context context) {
		ViewConfiguration config = ViewConfiguration.get(context);
		this.minFlingVelocity = config.getScaledMinimumFlingVelocity();
		this.touchSlop = config.getScaledTouchSlop();
	}

	float getEventX(MotionEvent event) {
		return event.getX();
	}

	float getEventY(MotionEvent event) {
		return event.getY();
	}

	@Override
	public boolean isScaling() {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The action is not masked, so pointer-down and pointer-up events from extra fingers match
		// none of the cases.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (isDragging && velocityTracker != null) {
				lastX = getEventX(event);
				lastY = getEventY(event);
				// Velocity vector
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000);
				// Velocities are in pixels per second and negated, so a finger moving right at 500
				// px/s gives vX = -500.
				final float vX = -velocityTracker.getXVelocity(), vY = -velocityTracker.getYVelocity();

				// If not flung, then no fling!
				if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
					callback.onFling(lastX, lastY, vX, vY);
				}
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
			lastX = getEventX(event);
			lastY = getEventY(event);
			isDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = getEventX(event);
			final float y = getEventY(event);
			final float dx = x - lastX;
			final float dy = y - lastY;
			if (!isDragging) {
				// Checked only until the slop is first reached; for example, dx 6 and dy 8 give a
				// distance of 10, which passes a slop of 8, and dragging then stays on until the
				// next down event.
				isDragging = FloatMath.sqrt(dx * dx + dy * dy) >= touchSlop;
			}
			if (isDragging) {
				callback.onDrag(dx, dy);
				// lastX/lastY advance only while dragging, so movement below the slop adds up
				// until it passes.
				lastX = x;
				lastY = y;
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
			}
			break;
		}
		return true;
	}

}
