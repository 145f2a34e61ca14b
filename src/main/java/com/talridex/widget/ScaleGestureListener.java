/*
 * Passes each valid pinch step of a ScaleGestureDetector to the detector's callback as a factor
 * with its focus point. onScaleBegin always accepts the gesture and onScaleEnd does nothing.
 */
package com.talridex.widget;

import android.view.ScaleGestureDetector;

/**
 * Forwards each pinch step of a ScaleTouchDetector to its callback's onScale.
 */
class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

	private final ScaleTouchDetector detector;

	ScaleGestureListener(ScaleTouchDetector detector) {
		this.detector = detector;
	}

	@Override
	public boolean onScale(ScaleGestureDetector scaleDetector) {
		float scaleFactor = scaleDetector.getScaleFactor();
		// A zero, NaN or infinite factor would break the matrix, so such steps are skipped.
		if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor) || scaleFactor <= 0F) {
			// Returning false tells ScaleGestureDetector the step was not used, so its change is
			// carried into the next factor.
			return false;
		}
		detector.callback.onScale(scaleFactor, scaleDetector.getFocusX(), scaleDetector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
		// The detector only sends onScale for a gesture this accepts.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scaleDetector) {
	}
}
