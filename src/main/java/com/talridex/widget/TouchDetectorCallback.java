package com.talridex.widget;

/**
 * onDrag fires only after touch slop is passed. onFling velocities are negated tracker values.
 * SingleTouchDetector and MultiTouchDetector never call onScale.
 */
public interface TouchDetectorCallback {
	/**
	 * Called when the user drags along the X or Y axis using a single finger.
	 * 
	 * @param dx
	 *            - The change in the X axis in pixels since the last event.
	 * @param dy
	 *            - The change in the Y axis in pixels since the last event.
	 */
	void onDrag(float dx, float dy);

	/**
	 * Called when the user has a quick fling event using a single finger.
	 * 
	 * @param startX
	 *            - The X position of the detected fling event.
	 * @param startY
	 *            - The Y position of the detected fling event.
	 * @param velocityX
	 *            - X velocity per second (pixels/second)
	 * @param velocityY
	 *            - Y velocity per second (pixels/second)
	 */
	void onFling(float startX, float startY, float velocityX, float velocityY);

	/**
	 * Called when the user scales using a two finger pinch.
	 * 
	 * @param scaleFactor
	 *            - The relative change in scale size since the last event.
	 * @param focusX
	 *            - The X position of the focal point used to scale the size of
	 *            the matrix.
	 * @param focusY
	 *            - The Y position of the focal point used to scale the size of
	 *            the matrix.
	 */
	void onScale(float scaleFactor, float focusX, float focusY);
}
