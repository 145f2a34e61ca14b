/*
 * Interpolator with fixed tension 1.3 that overshoots and settles back: 0 maps to 0, 1 maps to 1,
 * and 0.8 maps to about 1.034.
 */
package com.talridex.widget;

import android.view.animation.Interpolator;

class OvershootInterpolator implements Interpolator {
	private final float initialTension = 1.3f;
	private float tension;

	public OvershootInterpolator() {
		tension = initialTension;
	}

	@Override
	public float getInterpolation(float t) {
		t -= 1.0f;
		return t * t * ((tension + 1) * t + tension) + 1.0f;
	}
}
