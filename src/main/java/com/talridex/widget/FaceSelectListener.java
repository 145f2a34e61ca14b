package com.talridex.widget;

import com.talridex.entity.Business;

/**
 * Receives the face picked from a FacePageView grid.
 */
public interface FaceSelectListener {
	public abstract void onFaceSelected(Business business);
}
